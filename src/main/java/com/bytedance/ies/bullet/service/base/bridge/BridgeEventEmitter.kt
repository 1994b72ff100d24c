/*
 * Contract for pushing a named event with JSON parameters outward.
 */
package com.bytedance.ies.bullet.service.base.bridge

import org.json.JSONObject

interface BridgeEventEmitter {
    fun emit(event: String, params: JSONObject)
}
