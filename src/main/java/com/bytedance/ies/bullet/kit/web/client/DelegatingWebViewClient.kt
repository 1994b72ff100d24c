/*
 * Wraps a WebViewClient and passes each WebView callback on to it. Most callbacks are first
 * offered to PatchProxy.proxy, which receives the call's arguments packed into an array, this
 * instance, the shared static redirector, false and a per-method integer id. When the returned
 * object reports isSupported, the method returns at once and the wrapped client is not called.
 * Otherwise the wrapped client gets the same arguments. onReceivedError, both
 * shouldOverrideUrlLoading overloads, both shouldInterceptRequest overloads and onTooManyRedirects
 * skip the check and always forward.
 */
package com.bytedance.ies.bullet.kit.web.client

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.web.BaseWebViewClient

/**
 * Forwards every callback to the wrapped [WebViewClient], unless a hotfix patch handles it first.
 */
class DelegatingWebViewClient(private val webViewClient: WebViewClient) :
    BaseWebViewClient() {

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }

    /**
     * There is no patch check here, so the wrapped client receives every error report unchanged.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        webViewClient.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Both URL-override overloads return the wrapped client's decision as is, with no patch check.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return webViewClient.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return webViewClient.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Both intercept overloads return whatever the wrapped client returns, null included, with no
     * patch check.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return webViewClient.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return webViewClient.shouldInterceptRequest(view, request)
    }

    /**
     * This is the pattern for every checked callback that returns nothing. A handled patch result
     * ends the call before forwarding, so the wrapped client never sees it.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (PatchProxy.proxy(arrayOf(view, url, favicon), this,
                redirector, false, 28361).isSupported) return
        webViewClient.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (PatchProxy.proxy(arrayOf(view, url), this, redirector, false, 28369).isSupported) return
        webViewClient.onPageFinished(view, url)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        if (PatchProxy.proxy(arrayOf(view, url), this, redirector, false, 28370).isSupported)
            return
        webViewClient.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        if (PatchProxy.proxy(arrayOf(view, url), this, redirector, false, 28363).isSupported) return
        webViewClient.onPageCommitVisible(view, url)
    }

    /**
     * This callback has no patch check and always forwards both messages.
     */
    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        webViewClient.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        if (PatchProxy.proxy(arrayOf(view, dontResend, resend), this,
                redirector, false, 28374).isSupported) return
        webViewClient.onFormResubmission(view, dontResend, resend)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // The patch hook receives the flag boxed as a byte (1 or 0).
        if (PatchProxy.proxy(arrayOf(view, url, (if (isReload) 1 else 0).toByte()),
                this, redirector, false, 28364).isSupported) return
        webViewClient.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * The handler goes into the patch's argument array too. When the patch handles the call, the
     * wrapped client never receives the handler.
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        if (PatchProxy.proxy(arrayOf(view, handler, error), this, redirector,
                false, 28366).isSupported) return
        webViewClient.onReceivedSslError(view, handler, error)
    }

    /**
     * The request object is offered to the patch before the wrapped client, in the same way as the
     * SSL handler above.
     */
    override fun onReceivedClientCertRequest(
        view: WebView?,
        request: ClientCertRequest?
    ) {
        if (PatchProxy.proxy(arrayOf(view, request),
                this, redirector, false, 28365).isSupported) return
        webViewClient.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if (PatchProxy.proxy(arrayOf(view, handler, host, realm), this,
                redirector, false, 28373).isSupported) return
        webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    /**
     * Unlike the callbacks that return nothing, a handled patch supplies the answer itself.
     * patchResult.result is cast to Boolean and returned, so it must be a non-null Boolean. If the
     * patch does not handle the call, the wrapped client decides.
     */
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        val patchResult =
            PatchProxy.proxy(arrayOf(view, event), this, redirector, false, 28371)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        return webViewClient.shouldOverrideKeyEvent(view, event)
    }

    /**
     * This uses the same id-per-method pattern as the other key callback, but nothing is returned.
     */
    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        if (PatchProxy.proxy(
                arrayOf(view, event),
                this,
                redirector,
                false,
                28362).isSupported) {
            return
        }
        webViewClient.onUnhandledKeyEvent(view, event)
    }

    /**
     * oldScale and newScale are boxed into the Any array as Float objects.
     */
    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        if (PatchProxy.proxy(arrayOf(view, oldScale, newScale),
                this, redirector, false, 28367).isSupported) return
        webViewClient.onScaleChanged(view, oldScale, newScale)
    }

    /**
     * All four arguments are offered to the patch in declaration order before forwarding.
     */
    override fun onReceivedLoginRequest(
        view: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        if (PatchProxy.proxy(arrayOf(view, realm, account, args), this,
                redirector, false, 28372).isSupported) return
        webViewClient.onReceivedLoginRequest(view, realm, account, args)
    }

    /**
     * threatType is boxed into the array as an Int, whereas doUpdateVisitedHistory passes its
     * Boolean as a byte.
     */
    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        if (PatchProxy.proxy(arrayOf(view, request, threatType, callback),
                this, redirector, false, 28368).isSupported) return
        webViewClient.onSafeBrowsingHit(view, request, threatType, callback)
    }

}
