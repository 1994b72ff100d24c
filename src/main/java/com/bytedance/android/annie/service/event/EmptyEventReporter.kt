/*
 * Event reporter that accepts send and log calls and discards them.
 */
package com.bytedance.android.annie.service.event

class EmptyEventReporter : EventReporter {


    override fun sendEvent(eventName: String, map: Map<String, String>) {

    }

    override fun logEvent(eventName: String, map: Map<String, String>) {

    }
}
