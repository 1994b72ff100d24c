/*
 * Keeps a pool of pre-created InputAwareWebView instances under one fixed type key and hands them
 * out. init registers a PagePool whose factory builds each view and, when warm is set, loads
 * about:blank and tags the view. get takes a pooled view for the context or falls back to a new
 * one, and isWarm reads that tag back.
 */
package io.flutter.plugins.webviewflutter.precreate

import android.app.Application
import android.content.Context
import android.webkit.WebView

import com.bytedance.webx.h.a.CacheMonitor
import com.bytedance.webx.precreate.ContextHolder
import com.bytedance.webx.h.c.PagePool

import io.flutter.plugins.webviewflutter.InputAwareWebView
import io.flutter.plugins.webviewflutter.R

object AuroraWebViewPreCreateManager {

    private const val DEFAULT_TYPE = "FlutterWebView"

    fun init(
        app: Application,
        size: Int = 0,
        prewarm:Boolean = false,
        warm:Boolean = false,
        monitor: CacheMonitor? = null
    ) {
        // A size of zero returns before the monitor is set or any pool is registered.
        if (size == 0) return

        ContextHolder.from(app).setMonitor(monitor)

        ContextHolder
            .register(
                DEFAULT_TYPE,
                PagePool.Builder()
                    .setFactory { context, reuse ->
                        InputAwareWebView(context, null).also {
                            // warm 时预先加载空白页并打上标记
                            if (warm) {
                                it.loadUrl("about:blank")
                                it.setTag(R.id.webx_precreate_is_warm, true)
                            }
                        }
                    }
                    .setSize(size)
                    .setPrewarm(prewarm)
                    .build()
            )
    }

    fun get(context: Context): InputAwareWebView {
        val webView = ContextHolder.obtain(context, DEFAULT_TYPE)
        // Any other result, null included, is replaced by a freshly built, unwarmed view, so
        // callers always receive a usable view.
        return if (webView is InputAwareWebView){
            webView
        } else{
            InputAwareWebView(context, null)
        }
    }

    fun isWarm(webView: WebView?):Boolean{
        if (webView == null) return false
        val warm = webView.getTag(R.id.webx_precreate_is_warm)
        // A missing tag or a tag of another type counts as not warm.
        return if (warm is Boolean){
            warm
        } else{
            false
        }
    }
}
