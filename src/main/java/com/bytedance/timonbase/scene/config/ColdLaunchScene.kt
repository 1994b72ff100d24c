/*
 * Holds the cold-launch scene switch and its duration threshold under Gson names, defaulting to
 * disabled and 30000.
 */
package com.bytedance.timonbase.scene.config

import com.google.gson.annotations.SerializedName

data class ColdLaunchScene(@SerializedName("enable") val enable: Boolean = false,
                           @SerializedName("cold_launch_duration_threshold") val coldLaunchDurationThreshold: Int = 30000)
