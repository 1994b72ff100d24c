/*
 * Event data holder exposing an optional name and an optional string-keyed parameter map.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

open class EventWrapper {
    val name: String? = null
    val params: Map<String, Any>? = null
}
