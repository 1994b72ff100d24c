/*
 * Adapts three kinds of Bullet-side bridge methods (handler methods, Bullet bridge methods and
 * legacy XBridge methods) to IDLXBridgeMethod, so one IDL registry can run them. Each wrapper
 * forwards the wrapped method's name and maps its access through convertAccess, falling back to
 * PRIVATE when that gives null. The first two turn the incoming param map into JSON and turn the
 * JSON answer back into a map inside an XBridgeMethodBase response. The legacy wrapper instead
 * fills the method's XBridgeContext with this call's container, Context and view before invoking
 * it.
 */
package com.bytedance.ies.bullet.base.bridge

import android.content.Context
import android.webkit.WebView
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.BridgeHandlerMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.web.host.WebHost
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.AbsIDLXBridgeMethod
import com.bytedance.ies.xbridge.host.HostService
import com.bytedance.ies.xbridge.model.context.XBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONObject
import com.bytedance.ies.xbridge.IDLXBridgeMethod as LegacyXBridgeMethod

/**
 * A Bullet handler method run as an IDL method: params go in as JSON, its JSON result comes back
 * as the answer's data.
 */
open class BridgeMethodWrapper(private val method: BridgeHandlerMethod) : IDLXBridgeMethod {
    override val name: String get() = method.name
    override val access: IDLXBridgeMethod.Access get() = convertAccess(method.access) ?: IDLXBridgeMethod.Access.PRIVATE

    override fun realHandle(params: Map<String, Any?>, callback: IDLXBridgeMethod.Callback, bridgeContext: BridgeCallContext) {
        method.handle(JsonUtils.mapToJson(params), object : BridgeHandlerMethod.Callback {
            override fun onResult(params: JSONObject) {
                // A result always answers CODE_SUCCESS with an empty message, and the result JSON
                // becomes the response's data map.
                callback.invoke(XBridgeMethodBase.response(XBridgeMethodBase.CODE_SUCCESS, "", JsonUtils.converter.jsonToMap(params)))
            }
        })
    }
}

/**
 * A Bullet bridge method run as an IDL method: onComplete answers success, onError its code.
 */
open class BaseBridgeMethodWrapper(private val method: IBridgeMethod) : IDLXBridgeMethod {
    override val name: String get() = method.name
    override val access: IDLXBridgeMethod.Access get() = convertAccess(method.access) ?: IDLXBridgeMethod.Access.PRIVATE

    override fun realHandle(params: Map<String, Any?>, callback: IDLXBridgeMethod.Callback, bridgeContext: BridgeCallContext) {
        method.invoke(JsonUtils.mapToJson(params), object : IBridgeMethod.Callback {
            override fun onComplete(params: JSONObject) {
                callback.invoke(XBridgeMethodBase.response(XBridgeMethodBase.CODE_SUCCESS, "", JsonUtils.converter.jsonToMap(params)))
            }

            override fun onError(code: Int, message: String) {
                // An error without detail answers with the method's own code and message and null
                // data.
                callback.invoke(XBridgeMethodBase.response(code, message, null))
            }

            override fun onError(code: Int, message: String, detail: JSONObject) {
                // The detail object becomes the data map, so the page sees code, message and
                // detail together.
                callback.invoke(XBridgeMethodBase.response(code, message, JsonUtils.converter.jsonToMap(detail)))
            }
        })
    }
}

/**
 * A legacy XBridge method run as an IDL method. Its context gets the calling page's container,
 * Context and WebView for the call, and its events go back to that page.
 */
open class XBridgeMethodWrapper(private val method: LegacyXBridgeMethod) : IDLXBridgeMethod {
    override val name: String get() = method.name
    override val access: IDLXBridgeMethod.Access get() = convertAccess(method.access) ?: IDLXBridgeMethod.Access.PRIVATE

    /**
     * Only AbsIDLXBridgeMethod instances get their context prepared. An existing XBridgeContext is
     * reused across calls, so every call re-registers HostService, Context, EventCallback and
     * WebHost for whichever page is calling now.
     */
    @Suppress("UNCHECKED_CAST")
    override fun realHandle(params: Map<String, Any?>, callback: IDLXBridgeMethod.Callback, bridgeContext: BridgeCallContext) {
        (method as? AbsIDLXBridgeMethod<*, *>)?.let { legacy ->
            val context = legacy.getXBridgeContext() ?: XBridgeContext().also { legacy.setContext(it) }
            // The HostService reports the container id of this call's BridgeCallContext.
            context.register(HostService::class.java, object : HostService {
                override val containerId: String = bridgeContext.containerId
            })
            // This call's activity is used when there is one; otherwise the Context already stored
            // in the reused context stays.
            context.put(Context::class.java, bridgeContext.activity ?: context.get(Context::class.java))
            // A Bullet container takes its page's events (XBridgeProvider); otherwise they go to the calling page.
            if (context.get(ContextRegistry::class.java)?.getInstance(IBulletContainer::class.java) == null) {
                context.register(LegacyXBridgeMethod.EventCallback::class.java, object : LegacyXBridgeMethod.EventCallback {
                    override fun onEvent(event: String, params: Map<String, Any>) = bridgeContext.sendEvent(event, params)
                })
            }
            val view = bridgeContext.getEngineView() as? WebView
            // A non-WebView engine view, such as a Lynx view, gets null under WebHost, so a
            // WebView registered by an earlier call is not handed to this one.
            if (view != null) {
                context.register(WebHost::class.java, object : WebHost {
                    override val webView: WebView = view
                })
            } else {
                context.put(WebHost::class.java, null)
            }
        }
        // Null values are dropped because the legacy method takes Map<String, Any>; for example,
        // {"a":1,"b":null} is passed on as {"a":1}. The platform falls back to ALL when
        // getPlatformType gives null.
        method.invoke(params.filterValues { it != null } as Map<String, Any>, LegacyXBridgeMethod.ResultCallback { callback.invoke(it) },
            getPlatformType(bridgeContext) ?: XBridgePlatformType.ALL)
    }
}
