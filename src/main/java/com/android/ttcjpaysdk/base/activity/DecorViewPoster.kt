/*
 * Defers a task until the decor view runs its queue, then reposts it to the activity's main
 * looper, dropping it whenever the activity is null or finishing at either step.
 */
package com.android.ttcjpaysdk.base.activity

import android.app.Activity
import android.os.Handler

object DecorViewPoster {
    // Runs the task on the activity's main looper, skipping it once the activity is finishing.
    private class ActivityGuardRunnable(
        private val activity: Activity?, private val runnable: Runnable
    ) : Runnable {

        override fun run() {
            if (activity == null || activity.isFinishing) {
                return
            }
            Handler(activity.mainLooper).post(object : Runnable {
                override fun run() {
                    // Checked again because the activity can start finishing between the two
                    // posts.
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    runnable.run()
                }
            })
        }
    }

    fun postToDecorView(activity: Activity?, runnable: Runnable) {
        // A missing window or decor view, or any throw while posting, silently drops the task.
        try {
            val view = activity?.window?.decorView
            view?.post(ActivityGuardRunnable(activity, runnable))
        } catch (e: Throwable) {
        }
    }
}
