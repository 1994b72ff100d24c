/*
 * Rewrites a web load request. Blank urls pass through, while other urls get headers from the
 * scheme params' header source and extra, merged over any headers already on the request.
 * WebViewUtil.prepareLoadUrl then rebuilds the url using the decode area's web view. The resulting
 * url is logged, and a new request made from it and the merged headers is returned.
 */
package com.bytedance.android.annie.card.web.hybridkit

import android.webkit.WebView
import com.bytedance.android.annie.card.web.base.BrowserHelper
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.service.log.logInfo

/**
 * Adds the card's headers to a load request and rewrites its url.
 */
class WebRequestInterceptor(val param: AnnieContainerParam, private val decodeArea: DecodeArea): com.bytedance.lynx.hybrid.webkit.b_2 {
    override fun a(before: com.bytedance.lynx.hybrid.webkit.e_2): com.bytedance.lynx.hybrid.webkit.e_2 {
        val url = before.c()
        val originalHeaders = before.d()

        // Null, empty or whitespace-only urls return the original request object and skip header
        // collection and logging.
        if (url.isNullOrBlank()) {
            return before
        }
        // Example: with original {A:1, B:2} and collected {B:3}, the result is {A:1, B:3}, since
        // Map plus keeps the right side on duplicate keys.
        val headers =
            BrowserHelper.collectHeaders(
                decodeArea.getSchemeParams()?.getHeaderSource(),
                decodeArea.getSchemeParams()?.getHeaderExtra()
            ).let { headers ->
                if (originalHeaders != null) {
                    // the collected headers win over the ones already on the request
                    return@let (originalHeaders.toMutableMap() + headers) as MutableMap<String, String>
                }
                // When the request carried no headers, the collected map is used as is.
                headers
            }

        // getWebView() must return a WebView, or this cast throws.
        val realUrl =
            WebViewUtil.prepareLoadUrl(
                url,
                decodeArea.getWebView() as WebView,
                headers,
                decodeArea.getSchemeParams()?.getLoadUrlSource(),
                decodeArea.getSchemeParams()?.getLoadUrlExtra()
            )
        decodeArea.getAnnieContext().getLogContext().logInfo(
            "HybridKit_WebKitComponent",
            "realUrl: $realUrl"
        )
        // Returns a new request instead of changing before.
        return com.bytedance.lynx.hybrid.webkit.e_2(realUrl, headers)
    }
}
