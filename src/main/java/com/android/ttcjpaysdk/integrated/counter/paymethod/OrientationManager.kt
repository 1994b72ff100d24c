/*
 * Turns raw sensor angles into a requested screen orientation for one activity and reports both to
 * an optional callback. startListening stores the activity weakly and enables an
 * OrientationEventListener whose readings go to handleOrientationChange. stopListening disables
 * and drops both, so the next start builds a new listener. The last orientation requested is kept
 * in requestedOrientation, which starts as portrait and is what getRequestedOrientation returns.
 * Angles are applied only in mode 2, and the activity is rotated only when the angle's bucket
 * differs from the stored value, so repeated readings in one bucket cause no work.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import java.lang.ref.WeakReference

internal class OrientationManager {

    interface OrientationCallback {
        fun onOrientationApplied(requestedOrientation: Int)
        fun onRawOrientation(degrees: Int)
    }

    /**
     * Held weakly so the manager does not keep a finished activity alive; every apply step checks
     * that the activity is still there.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var orientationListener: OrientationEventListener? = null
    private var callback: OrientationCallback? = null
    private var requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Defaults to 0, so until setOrientationMode(2) is called, sensor angles are reported but
     * never applied.
     */
    private var orientationMode: Int = 0

    fun setOrientationMode(mode: Int) {
        orientationMode = mode
    }

    fun startListening(activity: Activity) {
        activityRef = WeakReference(activity)
        // The listener is created once and reused until stopListening. It keeps the context of
        // the activity present when it was created.
        if (orientationListener == null) {
            createListener()
        }
        orientationListener?.enable()
    }

    fun stopListening() {
        orientationListener?.disable()
        orientationListener = null
        activityRef = null
    }

    private fun createListener() {
        // If the activity is already gone, no listener is made and the enable call in
        // startListening does nothing.
        val context = activityRef?.get() ?: return
        orientationListener = object : OrientationEventListener(context) {

            override fun onOrientationChanged(orientation: Int) {
                handleOrientationChange(orientation)
            }
        }
    }

    fun handleOrientationChange(orientation: Int) {
        // The raw angle is reported in every mode, before the mode check.
        callback?.onRawOrientation(orientation)
        // Only mode 2 follows the device sensor
        if (orientationMode != 2) return
        when {
            // Angle buckets: 0–45 and 316–359 give portrait, 46–135 reverse landscape, 136–225
            // reverse portrait, and 226–315 landscape. For example, 100 gives reverse landscape,
            // and a following 120 changes nothing because the stored value already matches.
            orientation >= 0 && orientation <= 45 || orientation > 315 -> {
                // The stored value is updated before the activity lookup, so if the activity has
                // been collected the new value is kept without being applied or reported.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activityRef?.get()?.let { activity ->
                        activity.requestedOrientation = requestedOrientation
                        callback?.onOrientationApplied(requestedOrientation)
                    }
                }
            }
            orientation > 45 && orientation <= 135 -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    activityRef?.get()?.let { activity ->
                        activity.requestedOrientation = requestedOrientation
                        callback?.onOrientationApplied(requestedOrientation)
                    }
                }
            }
            orientation > 135 && orientation <= 225 -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    activityRef?.get()?.let { activity ->
                        activity.requestedOrientation = requestedOrientation
                        callback?.onOrientationApplied(requestedOrientation)
                    }
                }
            }
            orientation > 225 && orientation <= 315 -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activityRef?.get()?.let { activity ->
                        activity.requestedOrientation = requestedOrientation
                        callback?.onOrientationApplied(requestedOrientation)
                    }
                }
            }
            // For an unknown angle, the screen's current shape decides. A wide or square screen
            // moves only from portrait to landscape and leaves any other stored value alone. A
            // tall screen sets portrait and reports it even when portrait was already stored.
            orientation == OrientationEventListener.ORIENTATION_UNKNOWN -> {
                activityRef?.get()?.let { activity: Activity ->
                    if (ScreenUtils.getScreenWidth(activity) >= ScreenUtils.getScreenHeight(activity)) {
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            // 竖屏转横屏
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            activity.requestedOrientation = requestedOrientation
                            callback?.onOrientationApplied(requestedOrientation)
                        }
                    } else {
                        // 保持竖屏
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        activity.requestedOrientation = requestedOrientation
                        callback?.onOrientationApplied(requestedOrientation)
                    }
                }
            }
            else -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activityRef?.get()?.let { activity: Activity ->
                        activity.requestedOrientation = requestedOrientation
                        callback?.onOrientationApplied(requestedOrientation)
                    }
                }
            }
        }
    }

    fun setCallback(eventConsumer: OrientationCallback?) {
        this.callback = eventConsumer
    }

    fun getRequestedOrientation(): Int {
        return this.requestedOrientation
    }

    /**
     * A shared instance; separately constructed managers keep their own listener, mode and stored
     * orientation.
     */
    companion object {

        @JvmStatic
        val instance = OrientationManager()
    }
}
