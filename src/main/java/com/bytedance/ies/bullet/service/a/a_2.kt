package com.bytedance.ies.bullet.service.a

import android.app.Activity
import com.bytedance.ies.bullet.service.base.ActivityProvider

/**
 * The host's container Activity for Bullet pages (`a_2(AnnieContainerActivity::class.java)`), registered at start.
 */
class a_2(override val activityClass: Class<out Activity>) : ActivityProvider
