/*
 * An implementation names the Activity class that should host the container, or returns null.
 */
package com.bytedance.ies.bullet.service.base

import android.app.Activity

/**
 * 告诉调用方该用什么样的Activity来进行承载。
 */
interface ActivityProvider {

    val activityClass: Class<out Activity>?
}
