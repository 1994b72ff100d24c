/*
 * Hooks FlutterRouter checks before opening a URL or naming a stack entry; each one returns false.
 */
package com.quatetix.xiaohe.app_doctor.router

import android.app.Activity
import android.content.Context
import com.bytedance.flutter.vessel.route.ActivityStackSyncer

object RouteOpenInterceptor {

    @JvmStatic
    fun shouldSkipEntry(activity: Activity, entry: ActivityStackSyncer.Entry): Boolean {
        return false
    }

    @JvmStatic
    fun shouldSkipActivity(activity: Activity): Boolean {
        return false
    }

    @JvmStatic
    fun isSupportedActivity(activity: Activity): Boolean {
        return false
    }

    @JvmStatic
    fun tryOpenWithPlugin(context: Context, openUrl: String, params: Map<String, Any>?): Boolean {
        return false
    }
}
