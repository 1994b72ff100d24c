package com.bytedance.ies.bullet.service.a

import android.app.Activity
import com.bytedance.ies.bullet.service.base.ActivityProvider

/**
 * The host's container Activity for Bullet pages (`ContainerActivityProvider(AnnieContainerActivity::class.java)`), registered at start.
 */
class ContainerActivityProvider(override val activityClass: Class<out Activity>) : ActivityProvider
