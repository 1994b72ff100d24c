/*
 * Builds an XBridgeContext for one container from a ContextRegistry. create looks up the
 * IBulletContainer once and stores the Android Context and the registry itself in the context. It
 * then registers a default handler, a session id provider and event callbacks for both the
 * string-params and the map-params bridge APIs. Both callbacks wrap their payload in a private
 * BridgeEvent that turns params into a JSONObject and hand it to the container's onEvent. When the
 * registry holds no container, events are dropped and the session id is an empty string.
 */
package com.bytedance.ies.bullet.base.bridge

import android.content.Context
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgeParams
import com.bytedance.ies.xbridge.provider.SessionIdProvider
import com.bytedance.ies.xbridge.provider.XBridgeDefaultHandler
import com.bytedance.ies.xbridge.utils.ParamsConverter
import com.bytedance.ies.xbridge.model.context.XBridgeContext
import org.json.JSONObject

fun create(providerFactory: ContextRegistry): XBridgeContext {
    // The callbacks below capture this one lookup, so a container registered in the registry
    // afterwards is never seen by them.
    val container:
        IBulletContainer? = providerFactory.getInstance(IBulletContainer::class.java)
    return XBridgeContext().also { bridgeContext ->
        bridgeContext.put(Context::class.java, providerFactory.getInstance(Context::class.java))
        bridgeContext.put(ContextRegistry::class.java, providerFactory)
        // The anonymous object overrides nothing, so every member of XBridgeDefaultHandler keeps
        // its interface default.
        bridgeContext.register(XBridgeDefaultHandler::class.java, object : XBridgeDefaultHandler {
        })
        // Events from both bridge generations are forwarded to the container.
        bridgeContext.register(XBridgeMethod.EventCallback::class.java, object : XBridgeMethod.EventCallback {
            override fun sendEvent(eventName: String, params: XBridgeParams?) {
                container?.onEvent(StringBridgeEvent(eventName, params))
            }
        })
        bridgeContext.register(SessionIdProvider::class.java, object : SessionIdProvider {
            // The empty-string fallback applies when there is no container.
            override fun getSessionId(): String = container?.getSessionId() ?: ""
        })
        bridgeContext.register(IDLXBridgeMethod.EventCallback::class.java, object : IDLXBridgeMethod.EventCallback {
            override fun onEvent(eventName: String, params: Map<String, Any>) {
                container?.onEvent(MapBridgeEvent(eventName, params))
            }
        })
    }
}

private class StringBridgeEvent(override val name: String, xParams: XBridgeParams?): BridgeEvent {
    /**
     * The conversion runs once, when the event is built; null params give an empty JSONObject.
     */
    private val paramsObject: JSONObject = xParams?.let { ParamsConverter.toJSONObject(it) } ?: JSONObject()

    /**
     * Every read returns the same instance, so changes one consumer makes are visible to later
     * readers.
     */
    override val params: JSONObject
        get() = paramsObject
}

private class MapBridgeEvent(override val name: String, map: Map<String, Any?>?) : BridgeEvent {
    /**
     * JSONObject(Map) copies the entries at construction, so later changes to the map do not reach
     * the event; a null map gives an empty object.
     */
    private val paramsObject: JSONObject = if (map != null) JSONObject(map) else JSONObject()
    override val params: JSONObject
        get() = paramsObject
}
