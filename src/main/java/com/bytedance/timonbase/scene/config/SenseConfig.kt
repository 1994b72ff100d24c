/*
 * Describes sense settings read with Gson, with nested strict-background, cold-launch and
 * hot-launch blocks that default to null.
 */
package com.bytedance.timonbase.scene.config

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys: silent_scene_enable maps to silenceEnable and
 * use_running_app_processes to canUseRunningAppProcesses, so renames must keep the SerializedName
 * strings. use_running_app_processes is the only switch that defaults to true.
 */
data class SenseConfig(@SerializedName("silent_scene_enable") val silenceEnable: Boolean = false,
                  @SerializedName("silent_scene_threshold") val silenceThreshold: Long = 600000L,
                  @SerializedName("multi_process_enable") val multiProcessEnable: Boolean = false,
                  @SerializedName("foreground_use_broadcast") val foregroundUseBroadcast: Boolean = false,
                  @SerializedName("use_running_app_processes") val canUseRunningAppProcesses: Boolean = true,
                  @SerializedName("background_tolerable_duration") val backgroundTolerableDuration: Long = 0L,
                  @SerializedName("strict_background_scene") val strictBackgroundScene: StrictBackgroundConfig? = null,
                  @SerializedName("cold_launch_scene") val coldLaunchScene: ColdLaunchScene? = null,
                  @SerializedName("hot_launch_scene") val hotLaunchScene: HotLaunchScene? = null)
