/*
 * Connects a LynxView to the bridge runtime. Each container owns its converter, auth manager and
 * result factory. init installs the authenticator and registers a host whose events come back
 * here. notifyLoadUrl sets the template URL that later calls use for auth. call wraps the name and
 * map into a call context and passes handleCall's result to the Lynx callback.
 */
package com.bytedance.sdk.xbridge.cn.platform.lynx

import android.content.Context
import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.auth.BridgeAuthManager
import com.bytedance.sdk.xbridge.cn.auth.BridgeAuthenticator
import com.bytedance.sdk.xbridge.cn.host.EventEmitter2
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer
import com.bytedance.sdk.xbridge.cn.protocol.BridgeResultFactory
import com.bytedance.sdk.xbridge.cn.protocol.ParamConverter
import com.bytedance.sdk.xbridge.cn.protocol.PlatformParamConverter
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.BaseBridgeHost
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.LynxView

/**
 * The XBridge runtime of a Lynx page: a call arrives as the page's Lynx bridge module receives it
 * (name, a ReadableMap, a Callback), goes through the auth rules of the page's template URL, the
 * method and LynxParamConverter, and the answer {code, msg, data} comes back on the callback as a
 * Lynx map. Events go to the page as global events.
 */
class LynxBridgeContainer(
    context: Context,
    containerId: String,
    private val view: LynxView,
    private val namespace: String
) : BaseBridgeContainer<ReadableMap, Any?>(context, containerId), EventEmitter2 {
    private val converter = LynxParamConverter()
    /**
     * Holds no rules until setConfig is called through getAuth; until then, per BridgeAuthManager,
     * every call passes.
     */
    private val auth = BridgeAuthManager()
    /**
     * Stays empty until notifyLoadUrl runs, so earlier calls are checked against an empty URL.
     */
    private var templateUrl = ""

    private val resultFactory = object : BridgeResultFactory() {
        override val protocol: ParamConverter = object : PlatformParamConverter<Any?> {
            // Input is cast to ReadableMap, so any other type throws ClassCastException.
            override fun parseParamsWithNamespace(params: Any?, idlClass: Class<out IDLXBridgeMethod>, nameSpace: String) =
                converter.parseParamsInNamespace(params as ReadableMap, idlClass, nameSpace)

            override fun parseParams(params: Any?, idlClass: Class<out IDLXBridgeMethod>) = converter.parseParams(params as ReadableMap, idlClass)

            override fun mapToJson(data: Map<String, Any?>, idlClass: Class<out IDLXBridgeMethod>): Any? = converter.wrapParams(data, idlClass)

            // A null map from the converter becomes an empty one.
            override fun jsonToMap(data: Any?): Map<String, Any?> = converter.toParamMap(data as ReadableMap).orEmpty()
        }

        override fun createErrorObject(code: Int, message: String): Any =
            LynxMapConverter.toLynxMap(mapOf("code" to code, "msg" to message))
    }

    init {
        // The authenticator wraps this container's own manager, so rules set through getAuth apply
        // here.
        setAuth(BridgeAuthenticator(auth))
        registerBridgeHost(object : BaseBridgeHost(containerId, view, namespace) {
            override val platformType: PlatformType get() = PlatformType.LYNX

            // this@ sends the host's events to the container, not to the anonymous host.
            override fun getEventDispatcher(): EventEmitter2 = this@LynxBridgeContainer
        })
    }

    fun getAuth(): BridgeAuthManager = auth

    override fun getBridgeContext(): BridgeResultFactory = resultFactory

    fun notifyLoadUrl(url: String?) {
        // null resets the URL to empty.
        templateUrl = url.orEmpty()
    }

    /**
     * A call of the page's script: `bridge.call(name, params, callback)`.
     */
    fun call(name: String, params: ReadableMap, callback: Callback) {
        val call = object : BridgeCallContext<ReadableMap>(name) {
            // A getter over templateUrl, read on each access, while sourceUrl below is copied once
            // when the call starts.
            override val bridgeName: String get() = templateUrl
            override val platform: PlatformType get() = PlatformType.LYNX
            override val input: ReadableMap get() = params
        }
        call.namespace = namespace
        call.sourceUrl = templateUrl
        // The result goes to the callback as its single argument.
        handleCall(call) { result -> callback.invoke(result) }
    }

    override fun sendEvent(eventName: String, params: Map<String, Any>?) {
        // The params go as a one-element array holding a Lynx map; null params send an empty map.
        view.sendGlobalEvent(eventName, JavaOnlyArray().apply { add(LynxMapConverter.toLynxMap(params ?: emptyMap())) })
    }
}
