package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.model.data.json.JsonEventData

/**
 * A native event for pages: its name, time and data (a JSON object or a params map).
 */
class XEvent(val eventName: String, val timestamp: Long, var data: JsonEventData? = null) {
    var params: Map<String, Any?>? = null
        private set

    fun setParams(params: Map<String, Any?>?) {
        this.params = params
    }
}
