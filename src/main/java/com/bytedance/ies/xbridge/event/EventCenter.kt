package com.bytedance.ies.xbridge.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Native events by name: producers post, whoever registered for the name receives them, and so
 * do the pages subscribed to it (EventManager).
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
    @Suppress("UNCHECKED_CAST")
    fun post(event: XEvent) {
        listeners[event.eventName]?.forEach { it(event) }
        // Pages that subscribed to the name hear it too.
        EventManager.dispatch(Event(event.eventName, event.timestamp, event.data).also {
            it.params = event.params?.filterValues { value -> value != null } as Map<String, Any>?
        })
    }
}
