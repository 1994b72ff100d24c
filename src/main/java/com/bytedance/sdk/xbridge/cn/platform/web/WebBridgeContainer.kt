/*
 * Joins a WebView to the bridge runtime and fans events out to a replaceable set of web protocols.
 * Construction wires an authenticator over this container's own BridgeAuthManager and builds a
 * WebBridgeContext whose event emitter is this container. registerProtocols registers that context
 * as the bridge host, then swaps in the given protocols and attaches each to the view, the shared
 * error factory and this container. Events from sendEvent are converted to JSON and pass through
 * dispatchEvent, first to the global handler held in BridgeLogger.state and then to every
 * protocol. release clears the context's services and releases and drops all protocols.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import android.content.Context
import android.webkit.WebView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.BridgeLogger
import com.bytedance.sdk.xbridge.cn.auth.BridgeAuthManager
import com.bytedance.sdk.xbridge.cn.auth.BridgeAuthenticator
import com.bytedance.sdk.xbridge.cn.host.EventEmitter2
import com.bytedance.sdk.xbridge.cn.optimize.ThreadOptConfig
import com.bytedance.sdk.xbridge.cn.optimize.resolveThreadType
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer
import com.bytedance.sdk.xbridge.cn.protocol.BridgeResultFactory
import com.bytedance.sdk.xbridge.cn.protocol.IBridgeInterceptorCallback
import com.bytedance.sdk.xbridge.cn.protocol.ProtocolAdapter
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.IBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/*
* WebBridgeContainer registers web protocols on a WebView and forwards bridge events to them.
* */
class WebBridgeContainer(
    context: Context,
    private val containerID: String,
    private val view: WebView,
    namespace: String,
) : BaseBridgeContainer<JSONObject, JSONObject>(context, containerID), EventEmitter2 {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Property initializers and init blocks run in declaration order, so this must be created
     * before the init block below wraps it.
     */
    private val xBridgeAuth = BridgeAuthManager()

    init {
        setAuth(BridgeAuthenticator(xBridgeAuth))
    }

    fun getAuth(): BridgeAuthManager {
        return xBridgeAuth
    }

    /**
     * Passing this makes the context route its events back to sendEvent on this container.
     */
    private var jsEventDispatcher = WebBridgeContext(containerID, view, this, namespace)

    override fun getBridgeContext(): BridgeResultFactory = errorResponseFactory

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a protocol being added or removed while an
     * event is dispatched does not disturb the loop in progress.
     */
    private val eventListeners = CopyOnWriteArrayList<WebProtocol>()

    private val errorResponseFactory = WebErrorResponseFactory()

    fun getErrorResponseFactory(): WebErrorResponseFactory {
        return errorResponseFactory
    }

    private var optimizedInterceptors: List<ThreadOptConfig>? = null

    private var interceptorEnabled: Boolean? = false

    override fun chooseThreadType(call: BridgeCallContext<JSONObject>): IDLXBridgeMethod.XBridgeThreadType? {
        val result = PatchProxy.proxy(arrayOf(call), this, patchRedirect, false, 53139)
        if (result.isSupported) {
            return result.result as IDLXBridgeMethod.XBridgeThreadType?
        }
        // A null interceptorEnabled counts as enabled; only an explicit false, or no
        // optimizedInterceptors, makes this return null and leaves the thread choice to the
        // caller.
        return if (interceptorEnabled != false && optimizedInterceptors != null) {
            optimizedInterceptors?.resolveThreadType(call)
        } else null
    }

    fun dispatchEvent(name: String, data: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(name, data), this, patchRedirect, false, 53136).isSupported) {
            return
        }
        // The global handler sees the event first, with the web context as dispatcher; protocols
        // then receive it in registration order, with null data passed unchanged.
        BridgeLogger.state.handler?.handleEvent(name, data, jsEventDispatcher)

        eventListeners.forEach { listener ->
            listener.dispatchEvent(name, data)
        }
    }

    fun registerProtocols(vararg protocols: WebProtocol) {
        if (PatchProxy.proxy(arrayOf(protocols), this, patchRedirect, false, 53133).isSupported) {
            return
        }
        registerBridgeHost(jsEventDispatcher)
        // An empty call still registers the host but returns before the release step, so protocols
        // from an earlier call stay attached.
        if (protocols.isEmpty()) {
            BridgeLogger.log("No Web Protocol provided")
            return
        }
        // Replaces rather than appends. Protocols from an earlier call that are not passed again
        // are released.
        eventListeners.forEach { listener ->
            if (listener !in protocols) {
                listener.release()
            }
        }
        eventListeners.clear()
        eventListeners.addAll(protocols)
        // Every protocol passed is attached again, including one that was already attached by an
        // earlier call.
        protocols.forEach { listener ->
            listener.attach(
                view,
                errorResponseFactory,
                this,
            )
        }
    }

    fun canHandle(eventName: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf(eventName), this, patchRedirect, false, 53135)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Every protocol is asked, even after one has accepted.
        var handled = false
        eventListeners.forEach { listener ->
            if (listener.canHandle(eventName)) {
                handled = true
            }
        }
        // True if at least one protocol accepted the name; with no protocols registered the answer
        // is false.
        return handled
    }

    fun notifyLoadUrl(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, patchRedirect, false, 53131).isSupported) {
            return
        }
        eventListeners.forEach { listener ->
            listener.notifyLoadUrl(url.orEmpty())
        }
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 53132).isSupported) {
            return
        }
        // After this, dispatchEvent reaches only the global handler until registerProtocols is
        // called again.
        jsEventDispatcher.clearServices()
        eventListeners.forEach { listener ->
            listener.release()
        }
        eventListeners.clear()
    }

    override fun sendEvent(eventName: String, params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf(eventName, params), this, patchRedirect, false, 53137).isSupported) {
            return
        }
        // Null params are converted as an empty map, so protocols get a JSON object rather than
        // null.
        val sent = JsonUtils.mapToJson(params ?: emptyMap())
        dispatchEvent(eventName, sent)
    }

    override val interceptor: ProtocolAdapter<JSONObject, JSONObject>
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 53134)
            return if (result.isSupported) {
                result.result as ProtocolAdapter<JSONObject, JSONObject>
            } else {
                // A new interceptor is created on every read of this property.
                WebBridgeInterceptor()
            }
        }

    class WebBridgeInterceptor : ProtocolAdapter<JSONObject, JSONObject> {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun intercept(call: BridgeCallContext<JSONObject>, bridgeContext: IBridgeContext, callBack: IBridgeInterceptorCallback<JSONObject>?): Boolean {
            val result = PatchProxy.proxy(arrayOf(call, bridgeContext, callBack), this, patchRedirect, false, 53130)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Delegates to the protocol adapter held in BridgeLogger.state, casting the JSON-typed
            // call and callback to Any; with no adapter set the call is reported as not
            // intercepted.
            return BridgeLogger.state.protocolAdapter?.intercept(
                call as BridgeCallContext<Any>,
                bridgeContext,
                callBack as IBridgeInterceptorCallback<Any>?,
            ) ?: false
        }
    }
}
