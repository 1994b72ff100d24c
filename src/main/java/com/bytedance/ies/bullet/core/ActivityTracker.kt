/*
 * Keeps a list of the app's live activities, oldest first, by listening to application lifecycle
 * callbacks. register must be called with the Application before the list can fill, and it
 * installs the callbacks at most once. Creation moves an activity to the end of the list, later
 * callbacks add it only if it is absent, and destruction removes it. toArray hands out a copy of
 * the list as it stands.
 */
package com.bytedance.ies.bullet.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.BulletLogger
import java.util.LinkedList

object ActivityTracker {
  /**
   * Each activity appears at most once, because every add is either guarded by a contains check or
   * preceded by a remove.
   */
  private val activities = LinkedList<Activity>()

  // Hook for excluding activities from tracking; currently none are excluded.
  private fun isIgnored(activity: Activity): Boolean {
    return false
  }

  /**
   * Builds a new array, so callers can iterate it without seeing later changes to the list.
   */
  fun toArray() = activities.toTypedArray()

  @Volatile
  private var registered = false

  @Synchronized
  fun register(application: Application) {
    // The flag together with @Synchronized means repeated calls register a single callbacks
    // instance, so no event is handled twice.
    if (registered) return
    registered = true
    application.registerActivityLifecycleCallbacks(LifecycleCallbacks())
  }

  class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      try {
        if (isIgnored(activity)) return
        // Removing before adding keeps a single entry and places the activity at the tail.
        if (activities.contains(activity)) activities.remove(activity)
        activities.add(activity)
      } catch (e: Throwable) {}
      BulletLogger.log("${activity.javaClass.simpleName} onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
      try {
        if (isIgnored(activity)) return
        // Adds an activity that was missed at creation, for example when register ran after it was
        // created, without moving one that is already tracked.
        if (!activities.contains(activity)) activities.add(activity)
        BulletLogger.log("${activity.javaClass.simpleName} onActivityStarted")
      } catch (e: Throwable) {}
    }

    override fun onActivityResumed(activity: Activity) {
      try {
        if (isIgnored(activity)) return
        if (!activities.contains(activity)) activities.add(activity)
        BulletLogger.log("${activity.javaClass.simpleName} onActivityResumed")
      } catch (e: Throwable) {}
    }

    override fun onActivityPaused(activity: Activity) {
      try {
        if (isIgnored(activity)) return
        if (!activities.contains(activity)) activities.add(activity)
        BulletLogger.log("${activity.javaClass.simpleName} onActivityPaused")
      } catch (e: Throwable) {}
    }

    override fun onActivityStopped(activity: Activity) {
      try {
        if (isIgnored(activity)) return
        if (!activities.contains(activity)) activities.add(activity)
        BulletLogger.log("${activity.javaClass.simpleName} onActivityStopped")
      } catch (e: Throwable) {}
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      try {
        if (isIgnored(activity)) return
        BulletLogger.log("${activity.javaClass.simpleName} onActivitySaveInstanceState")
      } catch (e: Throwable) {}
    }

    override fun onActivityDestroyed(activity: Activity) {
      try {
        if (isIgnored(activity)) return
        // Dropping the entry stops the tracker from keeping a destroyed activity reachable.
        if (activities.contains(activity)) activities.remove(activity)
        BulletLogger.log("${activity.javaClass.simpleName} onActivityDestroyed")
      } catch (e: Throwable) {}
    }
  }
}
