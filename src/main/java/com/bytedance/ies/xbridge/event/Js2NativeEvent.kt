/*
 * Carries a named event sent from JavaScript with its optional parameters, compared by value on
 * both the name and the params.
 */
package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XBridgeParams

/**
 * Js event structure.
 */
class Js2NativeEvent(
    private val eventName: String,
    val params: XBridgeParams?
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Js2NativeEvent) return false
        if (eventName != other.eventName) return false
        if (params != other.params) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        // Uses the standard 31-multiplier combination, and null params hash as 0 so two null-param
        // events with the same name hash alike.
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Js2NativeEvent(eventName=$eventName, params=$params)"
    }
}
