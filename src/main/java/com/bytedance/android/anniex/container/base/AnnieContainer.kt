package com.bytedance.android.anniex.container.base

import android.content.Context
import android.view.View
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.ies.bullet.service.base.utils.KitType

/**
 * An AnnieX container: the page of a schema in its host context, known by its id to the
 * container registry, which closes and releases it; the bridge service hands it a callback. A
 * container that hosts a page's kit view (web or Lynx) also loads and reloads it, keeps its extra
 * params and dependencies, and sends events to the page; an embedded one does none of that.
 */
interface AnnieContainer {
    val context: Context

    fun getContainerId(): String

    fun loadSchema(schema: String)

    fun close()

    fun release()

    fun getKitView(): View? = null

    fun getView(): View = getKitView() ?: View(context)

    fun getKitType(): KitType? = null

    fun isLoaded(): Boolean = false

    fun loadUrl(url: String) = loadSchema(url)

    fun reload() {}

    fun reset() {}

    fun getMonitorId(): String = getContainerId()

    fun notifyLoadSuccess() {}

    fun getExtraParams(): Map<String, Any?> = emptyMap()

    fun putExtraParams(params: Map<String, Any?>) {}

    fun <T> registerDependency(clazz: Class<T>, dependency: T) {}

    fun sendEvent(event: BridgeEvent) {}
}
