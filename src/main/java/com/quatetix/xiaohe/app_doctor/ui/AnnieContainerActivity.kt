package com.quatetix.xiaohe.app_doctor.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ies.bullet.base.bridge.createPageBridge
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.core.common.Scenes
import com.bytedance.ies.bullet.core.kit.service.KitService
import com.bytedance.ies.bullet.kit.web.provider.WebKitFactory
import com.bytedance.ies.bullet.lynx.LynxKit
import com.bytedance.ies.bullet.service.base.ViewProvider
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import com.bytedance.ies.bullet.service.context.ContextProviderRegistry
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer

/**
 * The app's Annie page container, named by AnnieManager, FlutterRouter and the in-app push. Bullet's route open
 * starts it with the page's schema as data: `sslocal://lynxview?url=…` is a Lynx page (the Lynx renderer is a
 * stand-in that shows nothing), any other uri a web page. It opens a Bullet session for the schema, makes the
 * page through the kits registered at start with its bridge (the registered bridge service's method finders, under
 * the session's id, whose context registry holds this page), shows the view provider's loading view until a web
 * page has loaded, and releases the session and the bridge when it goes.
 */
open class AnnieContainerActivity : AppCompatActivity() {
    private var sessionId: String? = null
    private var bridge: BaseBridgeContainer<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data ?: return finish()
        val session = BulletContextManager.getInstance().createContext("default_bid", uri, intent.extras)
        sessionId = session.sessionId
        session.context = this
        session.bindScenes(this, Scenes.Page)
        val registry = ContextProviderRegistry.getProvider(session.sessionId).apply { registerWeak(Context::class.java, this@AnnieContainerActivity) }
        val views = ServiceLocator.get(ViewProvider::class.java)
        val page = views?.createLayoutBuilder(this, "page")?.getView() as? FrameLayout ?: FrameLayout(this)
        setContentView(page)
        val loading = views?.getViewProvider("page")?.createLoadingView(this)?.also { page.addView(it) }
        if (uri.scheme == "sslocal" && uri.authority == "lynxview") {
            val lynx = ServiceLocator.get(KitService::class.java) as? LynxKit ?: return finish()
            val schema = session.bulletSchema!!
            val url = StringParam(schema, "url", null).value
            page.addView(lynx.createKitView(this).apply {
                bridge = createPageBridge(this@AnnieContainerActivity, session.sessionId, this, url, registry)
                renderTemplateUrl(url, StringParam(schema, "initial_data", null).value)
            }, 0)
            loading?.visibility = View.GONE
            return
        }
        val kit = ServiceLocator.get(WebKitFactory::class.java) ?: return finish()
        val webView = WebView(this)
        bridge = createPageBridge(this, session.sessionId, webView, uri.toString(), registry)
        kit.configure(webView.settings, webView, registry)
        webView.webChromeClient = kit.createWebKitClient(registry)
        val client = kit.createWebViewClient(registry) ?: WebViewClient()
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                client.shouldOverrideUrlLoading(view, request)

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) =
                client.onPageStarted(view, url, favicon)

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
                client.shouldInterceptRequest(view, request)

            override fun onLoadResource(view: WebView?, url: String?) = client.onLoadResource(view, url)

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) =
                client.onReceivedError(view, request, error)

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) =
                client.onReceivedHttpError(view, request, errorResponse)

            override fun onPageFinished(view: WebView?, url: String?) {
                client.onPageFinished(view, url)
                loading?.visibility = View.GONE
            }
        }
        page.addView(kit.createKitView(registry).apply { addView(webView) }, 0)
        webView.loadUrl(uri.toString())
    }

    override fun onDestroy() {
        BulletContextManager.getInstance().removeContext(sessionId)
        bridge?.release()
        sessionId?.let { ContextProviderRegistry.removeProvider(it) }
        super.onDestroy()
    }
}
