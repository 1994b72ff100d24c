/*
 * Supplies the web kit's parts for a container: fresh client objects on each create call, script
 * and DOM storage switched on in configure, and a WebKitLayout as the kit view. The only thing it
 * takes from the registry is the Context for that layout.
 */
package com.bytedance.ies.bullet.service.webkit

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.kit.web.WebChromeClientAdapter
import com.bytedance.ies.bullet.kit.web.WebKitDelegate
import com.bytedance.ies.bullet.kit.web.WebKitLayout
import com.bytedance.ies.bullet.kit.web.WebViewClientAdapter
import com.bytedance.ies.bullet.kit.web.client.WebChromeClientWithHandler
import com.bytedance.ies.bullet.kit.web.client.WebViewClientWithHandler
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.kit.web.provider.WebKitFactory
import com.bytedance.ies.bullet.service.schema.SchemaModel

/**
 * The default web kit service that the host registers at start (`DefaultWebKitFactory()`): plain clients, script and DOM storage
 * on, a page's layout made in the container's Context; no bridge auth or page interface of its own.
 */
class DefaultWebKitFactory : WebKitFactory {
    /**
     * The schema model is the SchemaModel interface itself, so no page-specific model class is
     * named, and the list below holds just this one entry.
     */
    override val schemaModelClass: Class<out SchemaModel> = SchemaModel::class.java

    override val schemaModelClasses: List<Class<out SchemaModel>> = listOf(schemaModelClass)

    override fun getProviderParams(registry: ContextRegistry): Map<String, Any> = emptyMap()

    /**
     * Each create call here and below returns a new client, so no client is shared between
     * containers.
     */
    override fun createWebChromeClientWithHandler(contextRegistry: ContextRegistry) = WebChromeClientWithHandler()

    override fun createWebViewClientWithHandler(contextRegistry: ContextRegistry) = WebViewClientWithHandler()

    override fun createWebViewClient(contextRegistry: ContextRegistry) = WebViewClientAdapter()

    override fun createWebKitClient(contextRegistry: ContextRegistry) = WebChromeClientAdapter()

    override fun configure(webSettings: WebSettings, webView: WebView, contextRegistry: ContextRegistry) {
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
    }

    /**
     * The registry must already hold a Context when the view is made; if it does not, the !!
     * throws a NullPointerException.
     */
    override fun createKitView(contextRegistry: ContextRegistry) =
        WebKitLayout(contextRegistry.getInstance(Context::class.java)!!)

    override fun createJsBridgeHandler(contextRegistry: ContextRegistry): BridgeAuthConfig? = null

    override fun createKitWebInterface(contextRegistry: ContextRegistry): WebKitDelegate? = null
}
