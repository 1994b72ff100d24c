/*
 * A WebView subclass that wraps loading, navigation, history, cache, client setters and scrolling
 * in try/catch blocks. Failed commands are dropped silently, and failed queries return fixed
 * fallbacks instead of throwing. Only Exception is caught, so an Error from the underlying WebView
 * still propagates. Each override first offers its arguments to PatchProxy.proxy and returns
 * early, or returns the proxy's result, when that result reports isSupported. The class also keeps
 * a URL handed to it through SafeUrlHandler.
 */
package com.bytedance.android.annie.card.web.securewebview

import android.content.Context
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.annie.card.web.base.SafeUrlHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.IWebView

/**
 * WebView that swallows exceptions thrown by most of the underlying WebView calls.
 */
open class BaseWebView(context: Context) : WebView(context), SafeUrlHandler, IWebView {
    /**
     * Every override in this class passes this slot to PatchProxy.proxy before running its own
     * body.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the last URL passed to setSafeUrl, and starts as an empty string.
     */
    private var safeUrl: String = ""

    override fun setSafeUrl(url: String) {
            if (PatchProxy.proxy(arrayOf<Any>(url), this, quickRedirect, false, 6820).isSupported) {
                return
            }
            safeUrl = url
        }

    /**
     * If the post throws, the exception is swallowed, so the caller gets no signal that the
     * request did not start.
     */
    override fun postUrl(url: String, postData: ByteArray) {
        if (PatchProxy.proxy(arrayOf<Any>(url, postData), this, quickRedirect, false, 6803).isSupported) {
            return
        }
        try {
            super.postUrl(url, postData)
        } catch (e: Exception) {
        }
    }

    /**
     * This overload has no try/catch, so exceptions from loading with extra headers reach the
     * caller. Only the single-argument loadUrl swallows them.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf<Any>(url, additionalHttpHeaders), this, quickRedirect, false, 6799).isSupported) {
            return
        }
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun loadUrl(url: String) {
        if (PatchProxy.proxy(arrayOf<Any>(url), this, quickRedirect, false, 6798).isSupported) {
            return
        }
        try {
            super.loadUrl(url)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        // The Boolean goes into the proxy argument array as a Byte: true becomes 1 and false
        // becomes 0. clearCache uses the same conversion.
        if (PatchProxy.proxy(arrayOf<Any>((if (networkUp) 1 else 0).toByte()), this, quickRedirect, false, 6814).isSupported) {
            return
        }
        try {
            super.setNetworkAvailable(networkUp)
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun stopLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6805).isSupported) {
            return
        }
        try {
            super.stopLoading()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun reload() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6802).isSupported) {
            return
        }
        try {
            super.reload()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * On failure this returns false, so a caller that checks canGoBack before calling goBack skips
     * the navigation.
     */
    override fun canGoBack(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6816)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return try {
            super.canGoBack()
        } catch (e: java.lang.Exception) {
            false
        }
    }

    override fun goBack() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6800).isSupported) {
            return
        }
        try {
            super.goBack()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun canGoForward(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6811)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return try {
            super.canGoForward()
        } catch (e: java.lang.Exception) {
            false
        }
    }

    override fun goForward() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6813).isSupported) {
            return
        }
        try {
            super.goForward()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun canGoBackOrForward(steps: Int): Boolean {
        // steps is boxed with Integer for the proxy array. Following WebView, a negative count
        // means back and a positive count means forward, and a failed check reports false.
        val result = PatchProxy.proxy(arrayOf<Any>(Integer(steps)), this, quickRedirect, false, 6815)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return try {
            super.canGoBackOrForward(steps)
        } catch (e: java.lang.Exception) {
            false
        }
    }

    override fun goBackOrForward(steps: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(Integer(steps)), this, quickRedirect, false, 6818).isSupported) {
            return
        }
        try {
            super.goBackOrForward(steps)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * On failure this returns null, the same value WebView gives when no page is loaded. Callers
     * therefore already need to handle null here.
     */
    override fun getUrl(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6795)
        if (result.isSupported) {
            return result.result as String?
        }
        return try {
            super.getUrl()
        } catch (e: java.lang.Exception) {
            null
        }
    }

    override fun getOriginalUrl(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6819)
        if (result.isSupported) {
            return result.result as String?
        }
        return try {
            super.getOriginalUrl()
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * 100 is the top of WebView's 0 to 100 progress range, so a failed query reads as a finished
     * load.
     */
    override fun getProgress(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6807)
        if (result.isSupported) {
            return result.result as Int
        }
        return try {
            super.getProgress()
        } catch (e: java.lang.Exception) {
            100
        }
    }

    /**
     * When the query throws, callers get a height of 1 rather than an exception.
     */
    override fun getContentHeight(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6817)
        if (result.isSupported) {
            return result.result as Int
        }
        return try {
            super.getContentHeight()
        } catch (e: java.lang.Exception) {
            1
        }
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (includeDiskFiles) 1 else 0).toByte()), this, quickRedirect, false, 6809).isSupported) {
            return
        }
        try {
            super.clearCache(includeDiskFiles)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun clearFormData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6810).isSupported) {
            return
        }
        try {
            super.clearFormData()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun clearHistory() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6797).isSupported) {
            return
        }
        try {
            super.clearHistory()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The failure is silent, so the caller cannot tell whether the client was installed.
     * setWebChromeClient and setDownloadListener below behave the same way.
     */
    override fun setWebViewClient(client: WebViewClient) {
        if (PatchProxy.proxy(arrayOf<Any>(client), this, quickRedirect, false, 6794).isSupported) {
            return
        }
        try {
            super.setWebViewClient(client)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, quickRedirect, false, 6808).isSupported) {
            return
        }
        try {
            super.setDownloadListener(listener)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        if (PatchProxy.proxy(arrayOf<Any?>(client), this, quickRedirect, false, 6812).isSupported) {
            return
        }
        try {
            super.setWebChromeClient(client)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The color Int is autoboxed into the proxy argument array without any conversion.
     */
    override fun setBackgroundColor(color: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(color), this, quickRedirect, false, 6796).isSupported) {
            return
        }
        try {
            super.setBackgroundColor(color)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The View drawing path calls computeScroll. Catching here keeps an exception from the scroll
     * update from escaping that pass.
     */
    override fun computeScroll() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6804).isSupported) {
            return
        }
        try {
            super.computeScroll()
        } catch (e: java.lang.Exception) {
        }
    }
}
