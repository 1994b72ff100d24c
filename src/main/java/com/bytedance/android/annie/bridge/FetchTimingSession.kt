package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.google.gson.JsonObject

/**
 * The timing of one fetch call while the "metric_timing_switch" setting is on: when the bridge
 * call began, when the request was sent and answered, and when the answer went back; the answer
 * gets them (ms since the epoch) under "timing".
 */
class FetchTimingSession private constructor() {
    private val jsbStart = System.currentTimeMillis()
    private var netStart = 0L
    private var netEnd = 0L

    fun recordNetStartTiming() {
        netStart = System.currentTimeMillis()
    }

    fun recordNetEndTiming() {
        netEnd = System.currentTimeMillis()
    }

    fun recordJsbEndTiming(result: JsonObject) {
        result.add("timing", JsonObject().apply {
            addProperty("jsb_start", jsbStart)
            addProperty("net_start", netStart)
            addProperty("net_end", netEnd)
            addProperty("jsb_end", System.currentTimeMillis())
        })
    }

    fun clear() {
        netStart = 0L
        netEnd = 0L
    }

    companion object {
        /** A session for the call, or none while the timing switch is off. */
        fun sessionWithParams(params: JsonObject): FetchTimingSession? =
            if (AnnieConfigSettingKeys.METRIC_TIMING_SWITCH.value) FetchTimingSession() else null
    }
}
