/*
 * Result of a device stats bridge call: a status code plus a nested DeviceStats object whose
 * readings Gson maps from both snake_case and camelCase keys.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.google.gson.annotations.SerializedName

class GetDeviceStatsResultModel : BaseResultModel {

    @SerializedName("code")
    var code: GetDeviceStatsResultModel.Code? = null

    @SerializedName("data")
    var data: DeviceStats? = null

    /**
     * Through ResultCode the code property reports 1 for Success and 0 for Failed.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

        override val code get() = value
    }

    /**
     * Each reading is a nullable Number, so a metric that is never set stays null.
     */
    class DeviceStats {
        @SerializedName("memory_rest")
        var memoryRest: Number? = null

        @SerializedName("cpu_usage")
        var cpuUsage: Number? = null

        @SerializedName("temperature")
        var temperature: Number? = null

        @SerializedName("fps")
        var fps: Number? = null

        @SerializedName("batteryLevel")
        var batteryLevel: Number? = null
    }
}
