/*
 * Gson-mapped settings with three private fields, each with a default from the companion
 * constants. Because every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor, which Gson can use so absent keys keep these defaults.
 */
package com.bytedance.timonbase.scene.config

import com.google.gson.annotations.SerializedName

data class StrictBackgroundConfig(
    @SerializedName("enable") private val enable: Boolean = false,
    @SerializedName("enter_background_duration_threshold") private val enterBackgroundDurationThreshold: Int = ENTER_BACKGROUND_DURATION_THRESHOLD,
    @SerializedName("cold_launch_duration_threshold") private val coldLaunchDurationThreshold: Int = COLD_LAUNCH_DURATION_THRESHOLD,
) {
    companion object {
        const val ENTER_BACKGROUND_DURATION_THRESHOLD = 15000
        const val COLD_LAUNCH_DURATION_THRESHOLD = 20000
    }

    /**
     * The printed label reads StrictBackgroundScene, not the class name, so logs show that name.
     */
    override fun toString(): String {
        return "StrictBackgroundScene(enable=" + enable +
            ", enterBackgroundDurationThreshold=" + enterBackgroundDurationThreshold +
            ", coldLaunchDurationThreshold=" + coldLaunchDurationThreshold + ")"
    }
}
