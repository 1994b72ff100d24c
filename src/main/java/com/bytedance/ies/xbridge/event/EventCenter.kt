package com.bytedance.ies.xbridge.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Native events by name: producers post, whoever registered for the name receives them.
 */
object EventCenter {
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(XEvent) -> Unit>>()

    @JvmStatic
    fun register(eventName: String, listener: (XEvent) -> Unit) {
        listeners.getOrPut(eventName) { CopyOnWriteArrayList() }.add(listener)
    }

    @JvmStatic
    fun unregister(eventName: String, listener: (XEvent) -> Unit) {
        listeners[eventName]?.remove(listener)
    }

    @JvmStatic
    fun post(event: XEvent) {
        listeners[event.eventName]?.forEach { it(event) }
    }
}
