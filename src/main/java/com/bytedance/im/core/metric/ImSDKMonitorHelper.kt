package com.bytedance.im.core.metric

import com.bytedance.im.core.client.IMClient
import org.json.JSONObject

/**
 * Hands the IM SDK's events to the monitor the host passed to IMClient.init (none: dropped).
 */
object ImSDKMonitorHelper {
    fun monitorTeaEvent(event: String, params: JSONObject?) {
        IMClient.inst().monitor?.monitorTeaEvent(event, params ?: JSONObject())
    }
}
