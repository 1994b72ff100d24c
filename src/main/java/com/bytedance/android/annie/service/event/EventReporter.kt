/*
 * Service contract for reporting a named event with string key-value attributes, either by sending
 * or by logging.
 */
package com.bytedance.android.annie.service.event

import com.bytedance.android.annie.service.AnnieService

interface EventReporter : AnnieService{
    fun sendEvent(eventName: String, map: Map<String, String>)
    fun logEvent(eventName: String, map: Map<String, String>)
}
