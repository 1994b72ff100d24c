package com.bytedance.ies.bullet.service.activity

import android.app.Activity
import com.bytedance.ies.bullet.service.base.ActivityProvider
import com.bytedance.ies.bullet.service.base.BulletServiceExtension

/**
 * Hands the host's container Activity class to the framework as a service.
 */
class ActivityProviderExtension(private val provider: ActivityProvider) : BulletServiceExtension, ActivityProvider {
    override val activityClass: Class<out Activity>?
        get() = provider.activityClass
}
