/*
 * Connects red badge handling to the app. initRedBadge registers lifecycle callbacks that forward
 * each activity pause and resume to the RedBadgeControlClient obtained for the application
 * context, and onUpdateSettings passes a settings JSON object to RedbadgeSetting for a context.
 * Each initRedBadge call registers another set of callbacks, so repeated calls forward every pause
 * and resume more than once.
 */
package com.quatetix.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ss.android.newmedia.redbadge.RedBadgeControlClient
import com.ss.android.newmedia.redbadge.b.a_2 as RedbadgeSetting
import org.json.JSONObject

object RedBadgeInitializer {
    fun initRedBadge(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                RedBadgeControlClient.inst(activity.applicationContext).onPause()
            }

            override fun onActivityResumed(activity: Activity) {
                RedBadgeControlClient.inst(activity.applicationContext).onResume()
            }

            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        });
    }

    fun onUpdateSettings(context: Context, settings: JSONObject) {
        // Two calls on the same context: first with true, then with the whole settings object
        // serialized to a string.
        RedbadgeSetting.a(context).a(true)
        RedbadgeSetting
            .a(
                context
            ).a(settings.toString())
    }

}
