package com.bytedance.ies.bullet.base.bridge

import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import com.bytedance.sdk.xbridge.cn.host.EventEmitter2
import com.bytedance.sdk.xbridge.cn.host.HostContext
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer
import com.zenlafen.tasm.LynxView

/**
 * A page's bridge, as a container makes it for the page's view: a WebBridgeContainer with its protocol on a
 * WebView, a LynxBridgeContainer as the Lynx page's "bridge" module, under the container's id, with the method
 * finders of the app's bridge service (the IBridgeService registered at start) over the container's context
 * registry, where the page is the HostContext that gives Annie's webcast methods its context, view and url and takes
 * their events to the page.
 */
fun createPageBridge(context: Context, containerId: String, view: View, url: String?, registry: ContextRegistry): BaseBridgeContainer<*, *>? {
    val bridge = when (view) {
        is WebView -> WebBridgeContainer(context, containerId, view, "host").apply { registerProtocols(WebProtocol()); notifyLoadUrl(url) }
        is LynxView -> LynxBridgeContainer(context, containerId, view, "host").apply { notifyLoadUrl(url); view.registerModule("bridge", this) }
        else -> return null
    }
    registry.registerStrong(HostContext::class.java, object : HostContext {
        override fun getContext() = context
        override fun getView() = view
        override fun getUri() = url?.let { Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        override fun setParam(key: String, value: Any?) = (bridge as EventEmitter2).sendEvent(key, value as? Map<String, Any>)
    })
    ServiceLocator.get(IBridgeService::class.java)?.getMethodFinders(registry)?.forEach { bridge.addMethodFinder(it) }
    return bridge
}
