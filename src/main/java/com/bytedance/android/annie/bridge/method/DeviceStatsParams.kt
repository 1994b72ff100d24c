/*
 * Request flags read from JSON that choose which readings GetDeviceStatsMethod collects. A flag
 * that is null or false is not collected.
 */
package com.bytedance.android.annie.bridge.method

import com.google.gson.annotations.SerializedName

class DeviceStatsParams {
    @SerializedName("memory_rest")
    val memoryRest: Boolean? = null

    @SerializedName("cpu_usage")
    val cpuUsage: Boolean? = null

    @SerializedName("temperature")
    val temperature: Boolean? = null

    @SerializedName("fps")
    val fps: Boolean? = null

    /**
     * This key is camelCase, unlike the snake_case keys above.
     */
    @SerializedName("batteryLevel")
    val batteryLevel: Boolean? = null
}
