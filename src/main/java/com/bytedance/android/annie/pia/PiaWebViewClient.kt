/*
 * Relays a web card's callbacks into one PIA session lifecycle. WebView events such as view ready,
 * resource load, page start, URL change, main-frame response and refresh are forwarded to the
 * PiaLifeCycle given at construction. A PiaJsBridge owned by this client handles script evaluation
 * and resource loads. attachBridge links that bridge to the card's JsBridge and hands it to the
 * lifecycle. interceptRequest lets the lifecycle serve requests it claims, converting between
 * WebView request and response types and PIA resource types.
 */
package com.bytedance.android.annie.pia

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.bytedance.android.annie.card.web.ForwardingHybridCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.JsBridge
import com.bytedance.ies.web.jsbridge2.PiaJsBridge
import com.bytedance.pia.core.api.lifecycle.PiaLifeCycle
import com.bytedance.pia.core.api.resource.PiaResourceRequest
import com.bytedance.pia.core.api.resource.PiaResourceResponse

class PiaWebViewClient(private val lifeCycle: PiaLifeCycle) :
    ForwardingHybridCallback() {

    /**
     * Created with the client and shared by onLoadResource, onReceiveValue and attachBridge; it is
     * linked to a JsBridge only through attachBridge.
     */
    private val jsBridge = PiaJsBridge()

    override fun onWebViewReady(webView: WebView) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                8748
            ).isSupported
        ) {
            return
        }
        lifeCycle.onViewReady(webView)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(view, url),
                this,
                changeQuickRedirect,
                false,
                8757
            ).isSupported
        ) {
            return
        }
        // The lifecycle hears only about non-null URLs, but the bridge is told about every load,
        // null included.
        url?.let {
            lifeCycle.onLoadResource(it)
        }

        jsBridge.onLoadResource(view, url)
    }

    override fun onReceiveValue(script: String?, callback: ValueCallback<String?>?) {
        if (PatchProxy.proxy(
                arrayOf(script, callback),
                this,
                changeQuickRedirect,
                false,
                8754
            ).isSupported
        ) {
            return
        }
        jsBridge.evaluateJavascript(script, callback)
    }

    override fun onIconUpdated(
        webView: View?,
        s: String?,
        bitmap: Bitmap?,
        isReload: Boolean
    ) {
        // The Boolean is passed to the proxy as a byte, 1 or 0.
        if (PatchProxy.proxy(
                arrayOf<Any?>(webView, s, bitmap, (if (isReload) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                8752
            ).isSupported
        ) {
            return
        }
        // Only a non-null s reaches lifeCycle.onPageStarted.
        s?.let {
            lifeCycle.onPageStarted(it)
        }
    }

    override fun onUrlUpdated(view: View?, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(view, url),
                this,
                changeQuickRedirect,
                false,
                8756
            ).isSupported
        ) {
            return
        }
        url?.let {
            lifeCycle.onUrlUpdated(url)
        }
    }

    override fun onResponseReceived(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, request, response),
                this,
                changeQuickRedirect,
                false,
                8750
            ).isSupported
        ) {
            return
        }
        // Nothing is reported below Android M or without a request. Subresource responses are
        // ignored too, and for the main frame a missing response is reported as status 0 with an
        // empty reason rather than skipped.
        if (request == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        if (request.isForMainFrame) {
            if (response == null) {
                lifeCycle.onMainFrameResponse(0, "")
            } else {
                lifeCycle.onMainFrameResponse(response.statusCode, response.reasonPhrase)
            }
        }

    }

    override fun onPageRefresh(view: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                changeQuickRedirect,
                false,
                8747
            ).isSupported
        ) {
            return
        }
        lifeCycle.onPageRefresh()
    }

    fun interceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        val result = PatchProxy.proxy(
            arrayOf(request),
            this,
            changeQuickRedirect,
            false,
            8751
        )
        if (result.isSupported) {
            return result.result as WebResourceResponse?
        }
        // Requests reach the lifecycle only on Lollipop and above, and only when shouldIntercept
        // accepts the request URL. A declined URL, or a null from lifeCycle.interceptRequest,
        // returns null, so no response is supplied from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null

        if (request != null && lifeCycle.shouldIntercept(request.url)) {
            val resourceRequest = request.wrapRequest()

            val piaResp = lifeCycle.interceptRequest(resourceRequest)
            return piaResp?.toWebResourceResponse()
        }

        return null
    }

    fun attachBridge(bridge: JsBridge) {
        if (PatchProxy.proxy(
                arrayOf(bridge),
                this,
                changeQuickRedirect,
                false,
                8755
            ).isSupported
        ) {
            return
        }
        // The PIA bridge is attached to the card's JsBridge before being handed to the lifecycle,
        // so the lifecycle receives a bridge that is already connected.
        jsBridge.attach(bridge)
        lifeCycle.attachBridge(jsBridge)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun WebResourceRequest.wrapRequest(): PiaResourceRequest {
        val result = PatchProxy.proxy(
            arrayOf(this),
            this@PiaWebViewClient,
            changeQuickRedirect,
            false,
            8753
        )
        if (result.isSupported) {
            return result.result as PiaResourceRequest
        }
        // Adapts the platform request to PIA's request type by wrapping the WebResourceRequest
        // rather than copying its fields.
        return WebResourceRequestAdapter(this)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun PiaResourceResponse.toWebResourceResponse(): WebResourceResponse {
        val result = PatchProxy.proxy(
            arrayOf(this),
            this@PiaWebViewClient,
            changeQuickRedirect,
            false,
            8749
        )
        if (result.isSupported) {
            return result.result as WebResourceResponse
        }
        // Only mime type, encoding and data carry over from the PIA response; no status code or
        // headers are set here.
        return WebResourceResponse(mimeType, encoding, data)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    class WebResourceRequestAdapter(private val request: WebResourceRequest) : PiaResourceRequest

    companion object {
        /**
         * Lives in the companion, so every instance's proxy checks share this one value.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
