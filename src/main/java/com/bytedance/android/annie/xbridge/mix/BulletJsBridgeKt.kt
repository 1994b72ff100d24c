/*
 * Builds the CallContext handed to wrapped bridge methods from whatever the ContextRegistry holds.
 * A Bullet container is preferred: its kit view becomes the view and the event sink, its Bullet
 * context supplies the Android context, and its current URI becomes the URL. HostContext fills the
 * same fields only when no container is registered. The namespace is fixed to "webcast" in both
 * cases, and with neither source the CallContext is returned unset.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.EventSender
import com.bytedance.sdk.xbridge.cn.host.HostContext

fun buildJsBridge(contextProviderFactory: ContextRegistry): CallContext = run {
    val callContext = CallContext()
    val container = contextProviderFactory.getInstance(IBulletContainer::class.java)
    val hostContext = contextProviderFactory.getInstance(HostContext::class.java)
    // Because also returns the container itself, the host branch is skipped even when the
    // container has no kit view or Bullet context, and those fields then stay unset.
    container?.also { c ->
        c.kitView?.also { kit ->
            callContext.setView(kit.getKitView())
            callContext.setEventSender(object : EventSender {
                override fun <T> sendEvent(eventName: String, params: T) {
                    // Each event becomes a kit parameter keyed by the event name.
                    kit.setKitParam(eventName, params as Any)
                }
            })
        }
        c.getBulletContext()?.also { context ->
            callContext.setContext(context.context)
        }
        callContext.setNamespace("webcast")
        callContext.setUrl(c.currentUri.toString())
    } ?: hostContext?.also { ctx ->
        ctx.getView()?.also { v ->
            callContext.setView(v)
            callContext.setEventSender(object : EventSender {
                override fun <T> sendEvent(eventName: String, params: T) {
                    ctx.setParam(eventName, params)
                }
            })
            // Unlike the container path, the Android context is set here only when the host has a
            // view.
            callContext.setContext(ctx.getContext())
        }
        callContext.setNamespace("webcast")
        callContext.setUrl(ctx.getUri().toString())
    }
    callContext
}
