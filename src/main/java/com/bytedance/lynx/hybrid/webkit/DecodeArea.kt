package com.bytedance.lynx.hybrid.webkit

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.ComponentLifecycleMonitor
import com.bytedance.lynx.hybrid.base.HybridKitView
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.webkit.config.WebViewConfig
import com.bytedance.lynx.hybrid.webkit.registry.ProviderRegistry

/**
 * Builds the web kit's views from a container's params.
 */
object DecodeArea {

    @Volatile
    private var decoded = false

    /**
     * The web kit's start: pages keep their cookies.
     */
    fun init() {
        CookieManager.getInstance().setAcceptCookie(true)
    }

    /**
     * Params without a url take the schema's (url, else surl); decodeFlag() tells which happened.
     */
    fun resolveKitConfig(kitConfig: HybridKit?, scheme: HybridSchemaParam): HybridKit? {
        val params = kitConfig ?: WebKitInitParams(null)
        decoded = params.getLoadUri() == null
        if (decoded) {
            val url = if (scheme.url.isNullOrEmpty()) scheme.surl else scheme.url
            params.setLoadUri(url?.let { Uri.parse(it) })
        }
        return params
    }

    fun decodeFlag(): Boolean = decoded

    /**
     * The view comes from the params' factory, else the config's, else is a plain WebKitView; the
     * params' configurator adjusts it, the webx extensions that the params list are made (each set up by its
     * initializer) and attached, and the container's props handler gives it the global props.
     */
    fun createKitView(
        baseInfoConfig: BaseInfoConfig,
        webConfig: WebViewConfig?,
        kitConfig: HybridKit?,
        scheme: HybridSchemaParam,
        hybridContext: HybridContext,
        context: Context,
        monitor: ComponentLifecycleMonitor
    ): HybridKitView? {
        val params = kitConfig as? WebKitInitParams
        val factory = params?.webSettingsProvider ?: webConfig?.factory
        val view = factory?.createWebView(context, hybridContext) ?: WebKitView(context)
        if (view !is WebKitView) {
            return view
        }
        view.initParams = params
        view.hybridContext = hybridContext
        params?.webxInitializers?.forEach { (clazz, accept) ->
            view.addExtension(clazz.getDeclaredConstructor().newInstance().also(accept))
        }
        view.settings.javaScriptEnabled = true
        params?.configurator?.configure(view.settings, view)
        val props = LinkedHashMap<String, Any>(baseInfoConfig)
        params?.let { props.putAll(it.globalProps) }
        (hybridContext.providerRegistry ?: ProviderRegistry()).propsUpdater.initGlobalProps(view, props)
        return view
    }
}
