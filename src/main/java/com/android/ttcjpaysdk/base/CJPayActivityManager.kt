package com.android.ttcjpaysdk.base

import android.app.Activity
import java.lang.ref.WeakReference

/** The cashier's open screens, so that a session's end can close them all. */
object CJPayActivityManager {
    private val activities = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    fun add(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    @JvmStatic
    fun remove(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    /** The cashier screens open now. */
    @JvmStatic
    fun openActivities(): List<Activity> = activities.mapNotNull { it.get() }

    /** Closes every open cashier screen. */
    @JvmStatic
    fun finishAll() {
        val open = activities.mapNotNull { it.get() }
        activities.clear()
        open.filter { !it.isFinishing }.forEach { it.finish() }
    }
}
