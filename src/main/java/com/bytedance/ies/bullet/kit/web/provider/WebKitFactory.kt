/*
 * Defines the service interface a web kit implements to build its chrome and view clients, view,
 * bridge config and web interface, and to configure a WebView. Each factory method receives the
 * same kind of ContextRegistry.
 */
package com.bytedance.ies.bullet.kit.web.provider

import android.webkit.WebSettings
import android.webkit.WebView

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.service.KitService
import com.bytedance.ies.bullet.kit.web.WebChromeClientAdapter
import com.bytedance.ies.bullet.kit.web.WebKitDelegate
import com.bytedance.ies.bullet.kit.web.WebKitLayout
import com.bytedance.ies.bullet.kit.web.WebViewClientAdapter
import com.bytedance.ies.bullet.kit.web.client.WebChromeClientWithHandler
import com.bytedance.ies.bullet.kit.web.client.WebViewClientWithHandler
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.service.base.BulletServiceConfig

interface WebKitFactory : KitService, BulletServiceConfig {

    /**
     * The two handler clients and the adapter view client may be null. createWebKitClient, by
     * contrast, must always return an adapter.
     */
    fun createWebChromeClientWithHandler(contextRegistry: ContextRegistry): WebChromeClientWithHandler?

    fun createWebViewClientWithHandler(contextRegistry: ContextRegistry): WebViewClientWithHandler?

    fun createWebViewClient(contextRegistry: ContextRegistry): WebViewClientAdapter?

    fun createWebKitClient(contextRegistry: ContextRegistry): WebChromeClientAdapter

    /**
     * Receives both the settings and the WebView, and returns nothing.
     */
    fun configure(webSettings: WebSettings, webView: WebView, contextRegistry: ContextRegistry)

    /**
     * The kit view is non-nullable, so every implementation must supply a layout.
     */
    fun createKitView(contextRegistry: ContextRegistry): WebKitLayout

    /**
     * The bridge config and the kit web interface may both be null.
     */
    fun createJsBridgeHandler(contextRegistry: ContextRegistry): BridgeAuthConfig?

    fun createKitWebInterface(contextRegistry: ContextRegistry): WebKitDelegate?
}
