/*
 * Holds the hot-launch scene switch and its duration threshold under Gson names, defaulting to
 * disabled and a 30000 threshold.
 */
package com.bytedance.timonbase.scene.config

import com.google.gson.annotations.SerializedName

data class HotLaunchScene(@SerializedName("enable") val enable: Boolean = false,
                           @SerializedName("hot_launch_duration_threshold") val hotLaunchDurationThreshold: Int =
                               30000)
