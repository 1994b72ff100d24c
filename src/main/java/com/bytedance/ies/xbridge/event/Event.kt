package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.model.data.json.JsonEventData

/**
 * An event on its way to the pages that subscribed to its name: params, or else data.
 */
class Event(val eventName: String, val timestamp: Long, val data: JsonEventData?) {
    var params: Map<String, Any>? = null

    var broadcast: Boolean = false
}
