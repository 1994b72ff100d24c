package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XBridgeParams
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Events by name between native code and pages: native producers post, whoever registered for the
 * name receives them, and so do the pages subscribed to it (EventManager); the events pages publish
 * reach the Js2NativeEventListeners registered for their name.
 */
object EventCenter {
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(XEvent) -> Unit>>()
    private val jsEventListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Js2NativeEventListener>>()

    @JvmStatic
    fun register(eventName: String, listener: (XEvent) -> Unit) {
        listeners.getOrPut(eventName) { CopyOnWriteArrayList() }.add(listener)
    }

    @JvmStatic
    fun unregister(eventName: String, listener: (XEvent) -> Unit) {
        listeners[eventName]?.remove(listener)
    }

    @JvmStatic
    fun register(eventName: String, listener: Js2NativeEventListener) {
        jsEventListeners.getOrPut(eventName) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    @JvmStatic
    fun unregister(eventName: String, listener: Js2NativeEventListener) {
        jsEventListeners[eventName]?.remove(listener)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun post(event: XEvent) {
        listeners[event.eventName]?.forEach { it(event) }
        // Pages that subscribed to the name hear it too.
        EventManager.dispatchToPages(Event(event.eventName, event.timestamp, event.data).also {
            it.params = event.params?.filterValues { value -> value != null } as Map<String, Any>?
        })
    }

    internal fun postJsEvent(eventName: String, params: XBridgeParams) {
        jsEventListeners[eventName]?.forEach { it.onEvent(Js2NativeEvent(eventName, params)) }
    }
}
