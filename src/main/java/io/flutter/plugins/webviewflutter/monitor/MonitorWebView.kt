/*
 * A WebView subclass that calls an m.a() hook on construction, attach, load, back navigation,
 * reload and destroy, always before the WebView behaviour.
 */
package io.flutter.plugins.webviewflutter.monitor

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.bytedance.android.monitorV2.webview.m

/**
 * JvmOverloads generates both the (Context) and the (Context, AttributeSet) constructors, so the
 * view can also be inflated from XML.
 */
open class MonitorWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Widened to public, so code outside the class can call it.
     */
    public override fun onAttachedToWindow() {
        m.a().i(this)
        super.onAttachedToWindow()
    }

    override fun loadUrl(url: String) {
        m.a().e(this, url)
        super.loadUrl(url)
    }

    /**
     * Both loadUrl overloads report only the URL to the hook. The extra headers go only to super.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        m.a().e(this, url)
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun goBack() {
        m.a().e(this)
        super.goBack()
    }

    override fun reload() {
        m.a().c(this)
        super.reload()
    }

    override fun destroy() {
        // The hook sees the view before super.destroy() tears it down.
        m.a().a(this)
        super.destroy()
    }

    /**
     * Runs during construction, after the WebView superclass constructor and before any subclass
     * initializers.
     */
    init {
        m.a().g(this)
    }
}
