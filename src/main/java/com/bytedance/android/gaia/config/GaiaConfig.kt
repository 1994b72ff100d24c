package com.bytedance.android.gaia.config

import android.app.Activity

/**
 * Activity transition settings that the host app gives gaia activities: the default transition
 * type, and how a type is played when an activity opens and when it finishes.
 */
interface GaiaConfig {
    fun getDefaultTransType(): Int

    fun applyTransition(activity: Activity, transType: Int)

    fun restoreTransition(activity: Activity, transType: Int)
}
