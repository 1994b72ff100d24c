package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XBridgeParams
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The pages' subscriptions by event name (one per container and name); a dispatched event goes
 * to each subscriber's page through its callback, and to the native listeners of its name.
 */
object EventManager {
    private val subscriptions = ConcurrentHashMap<String, CopyOnWriteArrayList<ContainerEvent>>()
    private val jsEventListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Js2NativeEventListener>>()

    fun registerJsEventListener(eventName: String, listener: Js2NativeEventListener) {
        jsEventListeners.getOrPut(eventName) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun unregisterJsEventListener(eventName: String, listener: Js2NativeEventListener) {
        jsEventListeners[eventName]?.remove(listener)
    }

    fun subscribe(subscription: ContainerEvent, eventName: String) {
        val list = subscriptions.getOrPut(eventName) { CopyOnWriteArrayList() }
        list.remove(subscription)
        list.add(subscription)
    }

    fun unsubscribe(subscription: ContainerEvent, eventName: String) {
        subscriptions[eventName]?.remove(subscription)
    }

    fun removeContainer(containerId: String) {
        subscriptions.values.forEach { list -> list.removeAll { it.containerID == containerId } }
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatch(event: Event) {
        val params = event.params
            ?: event.data?.let { JsonUtils.converter.jsonToMap(it.json).filterValues { v -> v != null } as Map<String, Any> }
            ?: emptyMap()
        subscriptions[event.eventName]?.forEach { it.callback?.onEvent(event.eventName, params) }
        jsEventListeners[event.eventName]?.forEach { it.onEvent(Js2NativeEvent(event.eventName, XBridgeParams(params))) }
    }
}
