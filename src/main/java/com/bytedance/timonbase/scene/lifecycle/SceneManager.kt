/*
 * Turns activity start and stop callbacks into foreground/background and scene start/stop events
 * for registered listeners. Started activities are tracked in a map, and the app counts as
 * foreground while that map is non-empty. Leaving the foreground calls
 * ForegroundTracker.setForeground(false) and then onBackground. The scene flag is cleared only
 * when the resolved state reports not foreground. That state comes from SceneStateSource when
 * background is enabled in SceneConfigManager, and from ForegroundTracker otherwise. register must
 * run before any flag changes or any listener is called.
 */
package com.bytedance.timonbase.scene.lifecycle

import android.app.Activity
import android.app.Application
import com.bytedance.timonbase.scene.config.SceneConfigManager
import com.bytedance.timonbase.scene.state.SceneStateSource

internal object SceneManager {

    private var foreground = false

    private var background = false

    /**
     * Keyed by the activity's hashCode, and the value is only its simple class name.
     */
    private val activeActivities = HashMap<Int, String>()

    /**
     * Linked set, so listeners are called in the order they were added and a duplicate add is
     * ignored.
     */
    private val listeners = LinkedHashSet<SceneListener>()

    private val lifecycleCallback = object : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            activeActivities[activity.hashCode()] = activity.javaClass.simpleName
            if (!foreground) {
                ForegroundTracker.setForeground(true)
                listeners.forEach {
                    it.onForeground()
                }
            }
            if (!background) {
                listeners.forEach {
                    it.onSceneStart()
                }
            }
            foreground = true
            // After any start both flags are true, so a second started activity fires no events.
            background = foreground
        }

        override fun onActivityStopped(activity: Activity) {
            activeActivities.remove(activity.hashCode())
            // Example: with A and B started, stopping A leaves B in the map, so onBackground is
            // not called.
            val currentForeground = activeActivities.isNotEmpty()
            if (!currentForeground && foreground) {
                ForegroundTracker.setForeground(false)
                listeners.forEach {
                    it.onBackground()
                }
            }
            // Read after setForeground(false) has already run for this stop.
            val currentBackground = resolveState().foreground
            if (!currentBackground && background) {
                listeners.forEach {
                    it.onSceneStop()
                }
            }
            // May stay true even after the last activity stops, if the resolved state still
            // reports foreground.
            background = currentBackground
            foreground = currentForeground
        }
    }

    /**
     * The flags only change, and listeners are only called, after this is called.
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    fun addListener(listener: SceneListener) {
        listeners.add(listener)
    }

    private fun resolveState(): ForegroundState {
        return if (SceneConfigManager.isBackgroundEnabled()) {
            SceneStateSource.getState()
        } else {
            ForegroundTracker.getState()
        }
    }

    internal interface SceneListener {

        fun onForeground()

        fun onBackground()

        fun onSceneStart()

        fun onSceneStop()
    }
}
