package com.bytedance.android.anniex.container

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.anniex.api.builder.ContainerBuilder
import com.bytedance.android.anniex.container.base.AnnieCardContainer
import com.bytedance.android.anniex.container.util.ContainerRegistry
import com.bytedance.ies.bullet.base.bridge.createPageBridge
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer
import com.zenlafen.tasm.LynxView
import org.json.JSONObject
import java.util.UUID

/**
 * The AnnieX container of an embedded page: a Lynx schema (`sslocal://lynxview?url=…`) renders its
 * template with the builder's global props as initial data, any other schema is a web page loaded
 * with the builder's web view client. The page gets its bridge under the container's id. It is registered under its
 * id while its view lives.
 */
class ContainerDelegate(private val builder: ContainerBuilder) : AnnieCardContainer {
    private val containerId = UUID.randomUUID().toString()
    private var schema: String? = null
    private var kitView: View? = null
    private var bridge: BaseBridgeContainer<*, *>? = null

    override val context: Context
        get() = builder.context

    override fun getContainerId(): String = containerId

    override fun getKitView(): View? = kitView

    override fun loadSchema(schema: String) {
        this.schema = schema
    }

    /**
     * Makes the view of the loaded schema, or null while no schema is loaded.
     */
    fun createKitView(): View? {
        val uri = Uri.parse(schema ?: return null)
        val url = uri.getQueryParameter("url")
        val view = if (uri.scheme == "sslocal" && uri.authority == "lynxview") {
            LynxView(context).apply { renderTemplateUrl(url, JSONObject(builder.globalProps).toString()) }
        } else {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = builder.webViewClient ?: WebViewClient()
                loadUrl(url ?: uri.toString())
            }
        }
        kitView = view
        bridge = createPageBridge(context, containerId, view, url ?: uri.toString(), ContextRegistry().apply { registerWeak(Context::class.java, context) })
        ContainerRegistry.addContainer(this)
        return view
    }

    override fun close() {
        val view = kitView?.parent as? View ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun release() {
        (kitView as? WebView)?.destroy()
        (kitView as? LynxView)?.destroy()
        kitView = null
        bridge?.release()
    }
}
