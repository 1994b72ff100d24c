package com.bytedance.android.annie.bridge

import android.app.Activity
import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.bridge.RegisterPolicy
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.api.param.ContainerParams
import com.bytedance.android.annie.card.CardVisibilityManager
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.bridge.method.BridgeMethodRegistry as AnnieBridgeMethods
import com.bytedance.android.annie.service.ui.BridgeManagerRegistry
import com.bytedance.android.annie.xbridge.mix.BridgeMethodRegistry
import com.bytedance.android.annie.xbridge.mix.BridgeRegistry
import com.bytedance.ies.web.handler.CaptureHandler
import com.bytedance.ies.web.jsbridge2.BridgeCallListener
import com.bytedance.ies.web.jsbridge2.JsBridge
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

/**
 * The JS bridge host of one container: the page's bridge, the methods, events and services
 * registered on it, and the events sent to the page. Registered with BridgeManagerRegistry while it
 * lives, so global events reach its page. The methods registered here are also in its XBridge
 * registry, where XBridge containers look them up (BridgeMethodFinder).
 */
class BridgeHost @JvmOverloads constructor(
    val param: ContainerParams,
    val component: IHybridComponent? = null,
    var context: Context? = null
) : BridgeManager {

    private var jsBridge = JsBridge()
    private var hybridComponent: IHybridComponent? = component
    private val services = linkedMapOf<String, CaptureHandler>()
    private val xBridgeRegistry = BridgeMethodRegistry()
    var activity: Activity? = null
        private set
    val bridgeManager: BridgeManager
        get() = this
    val cardVisibilityManager = CardVisibilityManager()

    /**
     * Registers the bridge groups of the container's business (BridgeService2) and, with a
     * component, Annie's own groups for its page (common, asynchronous and live methods), and joins
     * the global event registry.
     */
    fun initialize() {
        val service = Annie.getService(BridgeService2::class.java, param.getBizKey())
        jsBridge.setNamespace(param.getBizKey())
        jsBridge.setDataConverter(service.createJsonConverter())
        service.attachJsBridge(jsBridge)
        service.getBridgeMethods(jsBridge, RegisterPolicy.DEFAULT).forEach { (name, method) -> registerEvent(name, method) }
        service.getBridgeEvents(jsBridge, RegisterPolicy.DEFAULT).forEach { (name, method) -> registerBridge(name, method) }
        hybridComponent?.let { component ->
            AnnieBridgeMethods.getCommonMethods(this, component).forEach { (name, method) -> registerBridge(name, method) }
            AnnieBridgeMethods.getBridgeMethods(this, component).forEach { (name, factory) -> registerEvent(name, factory) }
            AnnieBridgeMethods.getLiveMethods(this, component).forEach { (name, method) -> jsBridge.registerLegacyMethod(name, method) }
        }
        BridgeManagerRegistry.registerManager(this)
    }

    /**
     * Sets up the bridge of a web page: the bridge is bound to [webView], the monitors in
     * [listeners] hear its calls, and the business groups are registered.
     */
    fun init(
        component: IHybridComponent,
        webView: WebView,
        context: Context,
        webViewClient: WebViewClient?,
        webChromeClient: WebChromeClient?,
        listeners: List<BridgeCallListener?>?,
        ignoreJsbAuth: Boolean,
        url: String?,
        jsbAccessLevel: String
    ) {
        this.context = context
        hybridComponent = component
        activity = activity ?: context as? Activity
        jsBridge = JsBridge(webView, url, ignoreJsbAuth, jsbAccessLevel)
        listeners?.filterNotNull()?.forEach { jsBridge.addCallListener(it) }
        initialize()
    }

    override fun getBridge(): JsBridge = jsBridge

    fun getXBridgeRegistry(): BridgeRegistry = xBridgeRegistry

    override fun <P : Any?, R : Any?> registerBridge(namespace: String, bridge: StatelessBridgeMethod<P, R>) {
        jsBridge.registerStatelessMethod(namespace, bridge)
        xBridgeRegistry.registerAsyncMethod(namespace, bridge)
    }

    override fun registerEvent(namespace: String, event: StatefulBridgeMethod.Factory) {
        jsBridge.registerStatefulMethod(namespace, event)
        xBridgeRegistry.registerProvider(namespace, object : StatefulBridgeMethod.MethodProvider {
            override fun provideMethod(): StatefulBridgeMethod<*, *> = event.create()
        })
    }

    override fun registerService(namespace: String, service: CaptureHandler) {
        services[namespace] = service
    }

    fun getService(namespace: String): CaptureHandler? = services[namespace]

    /**
     * Registers the groups bound to the page's container: a page fragment's (title, loading,
     * container state, permissions, calendar, back swipe) or a dialog's (close, login, size, pull-down).
     */
    fun bindContainer(container: IHybridComponent) {
        if (container is HybridFragment) {
            AnnieBridgeMethods.getFragmentMethods(container).forEach { (name, factory) -> registerEvent(name, factory) }
            AnnieBridgeMethods.getSideslipMethods(container).forEach { (name, method) -> registerBridge(name, method) }
            // A page fragment inside a popup also gets the popup's groups.
            (container.parentFragment as? HybridDialogFragment)?.let { bindContainer(it) }
        }
        if (container is HybridDialogFragment) {
            AnnieBridgeMethods.getDialogFragmentMethods(container).forEach { (name, factory) -> registerEvent(name, factory) }
            AnnieBridgeMethods.getDialogSpecificMethods(container).forEach { (name, method) -> registerBridge(name, method) }
        }
    }

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Sends an event with its data to the page.
     */
    fun <T> sendEvent(name: String, data: T) {
        jsBridge.sendJsEvent(name, data)
    }

    fun release() {
        BridgeManagerRegistry.unregisterManager(this)
        jsBridge.release()
        services.clear()
        activity = null
    }
}
