/*
 * Sink for named events with optional string-to-string parameters; JsbCallMonitor reports bridge
 * calls through it.
 */
package com.bytedance.android.annie.monitor

interface LogProvider {
  fun logEvent(eventName: String, params: Map<String, String>?)
}
