/*
 * Base tracker with read-only tags and a listener for stage events carrying either a numeric value
 * or a URL with extras.
 */
package com.bytedance.android.latch

open class LatchTracker {
    var tags: Set<String>? = null
        private set

    interface Listener {
        fun onEvent(eventName: String?, stage: Int, value: Long)
        fun onEvent(eventName: String?, stage: Int, url: String?, extras: Map<String, Any?>?)
    }
}
