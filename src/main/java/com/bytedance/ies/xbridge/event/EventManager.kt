package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XBridgeParams
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The pages' subscriptions by event name (one per container and name). An event a page publishes
 * goes to each subscriber's page through its callback and to the native listeners of its name
 * (EventCenter); a native event goes to the pages only.
 */
object EventManager {
    private val subscriptions = ConcurrentHashMap<String, CopyOnWriteArrayList<ContainerEvent>>()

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

    fun dispatch(event: Event) {
        EventCenter.postJsEvent(event.eventName, XBridgeParams(dispatchToPages(event)))
    }

    @Suppress("UNCHECKED_CAST")
    internal fun dispatchToPages(event: Event): Map<String, Any> {
        val params = event.params
            ?: event.data?.let { JsonUtils.converter.jsonToMap(it.json).filterValues { v -> v != null } as Map<String, Any> }
            ?: emptyMap()
        subscriptions[event.eventName]?.forEach { it.callback?.onEvent(event.eventName, params) }
        return params
    }
}
