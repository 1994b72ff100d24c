/*
 * Keeps a weak reference to the activity most recently brought to the foreground. The constructor
 * seeds it by reflecting over ActivityThread's activity records, then registers a lifecycle
 * callback that replaces it on each resume. Until an unpaused record is found or an activity
 * resumes, activityRef stays uninitialized and reading it throws.
 */
package com.bytedance.bdturing.runtime

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.lang.reflect.Field

internal class ActivityTracker {
    /**
     * Held weakly so the tracker does not keep an activity alive; get() can return null once the
     * activity is collected.
     */
    lateinit var activityRef: WeakReference<Activity>

    constructor(application: Application) {
        // Look up the currently running activity through ActivityThread's internal records.
        try {
            val atClass = Class.forName("android.app.ActivityThread")
            val at = atClass.getMethod("currentActivityThread").invoke(null)
            val mActivities = atClass.getDeclaredField("mActivities")
            mActivities.isAccessible = true
            val map = mActivities.get(at) as Map<*, *>
            var currentActivity: Activity? = null
            // If several records are unpaused, the last one in the map's iteration order wins.
            for (r in map.values) {
                val recordClass: Class<*> = r!!.javaClass
                val field: Field = recordClass.getDeclaredField("paused")
                field.isAccessible = true
                if (!field.getBoolean(r)) {
                    val activityField: Field = recordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    currentActivity = activityField.get(r) as Activity
                }
            }
            if (currentActivity != null) {
                activityRef = WeakReference<Activity>(currentActivity)
            }
        } catch (t: Throwable) {
            // Any reflection failure is printed, and tracking then relies only on the resume
            // callback.
            t.printStackTrace()
        }
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Each resume overwrites the reference; pause, stop and destroy leave it
                // unchanged.
                activityRef = WeakReference<Activity>(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

}
