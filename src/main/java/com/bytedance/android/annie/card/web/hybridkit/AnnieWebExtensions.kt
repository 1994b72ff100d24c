/*
 * Wires an ExtendableWebView so that its WebViewClient and WebChromeClient callbacks reach the
 * delegates held in ExtensionHost. When the outer extension is bound, onBind attaches the two
 * inner sub-extensions to the view's extendable client and chrome client. Each sub-extension's
 * onBind then registers a fixed list of callback names, all against one delegate object. That
 * delegate gets its sub-extension through setCustomExtension the first time it is fetched, and
 * gets the outer host through attachOuter. Each method except the two getters first calls
 * PatchProxy.proxy, and when the result reports isSupported, that result replaces the normal body.
 */
package com.bytedance.android.annie.card.web.hybridkit

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.webx.BaseExtension
import com.bytedance.webx.ExtensionTypes
import com.bytedance.webx.event.EventListener
import com.bytedance.webx.extendable.Extendable
import com.bytedance.webx.extendable.webview.ExtendableWebView
import com.bytedance.webx.extendable.webview.client.ExtendableWebChromeClient
import com.bytedance.webx.extendable.webview.client.ExtendableWebViewClient

/**
 * Binds a client and a chrome sub-extension to the extendable WebView; their events are
 * forwarded to the hybrid delegates.
 */
open class AnnieWebExtensions : BaseExtension<ExtendableWebView>(), ExtensionTypes.CompositeExtension {
    /**
     * PatchProxy reads these three slots: quickRedirect for the outer class, clientQuickRedirect
     * for ClientExtension and chromeQuickRedirect for ChromeExtension.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var clientQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var chromeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both sub-extensions are inner classes, so each keeps a reference to this outer instance and
     * reads its enabled and attached state. The getters are open, so a subclass may return other
     * instances, and onBind and the lazy holders use whatever the getters return.
     */
    private var clientExtension: ClientExtension = ClientExtension()

    private var chromeExtension: ChromeExtension = ChromeExtension()

    open fun getClientExtension(): ClientExtension {
        return this.clientExtension
    }

    open fun getChromeExtension(): ChromeExtension {
        return this.chromeExtension
    }

    /**
     * This runs once per registered event name, so for ClientExtension it runs twenty times. The
     * Lazy runs setCustomExtension only on the first call, and later calls return the same
     * delegate. A supported proxy result is cast and returned instead, and the holder is never
     * touched.
     */
    private fun obtainClientDelegate(): ExtensionHost.HybridWebViewClient {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6527)
        return (if (result.isSupported) result.result else clientHolder.value) as ExtensionHost.HybridWebViewClient
    }

    private fun obtainChromeDelegate(): ExtensionHost.HybridWebChromeClient {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6522)
        return (if (result.isSupported) result.result else chromeHolder.value) as ExtensionHost.HybridWebChromeClient
    }

    // Each delegate is bound to its sub-extension on first use.
    private val clientHolder: Lazy<ExtensionHost.HybridWebViewClient> =
        lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6520)
            if (result.isSupported) {
                return@lazy result.result as ExtensionHost.HybridWebViewClient
            }
            // The holders are declared above clientDelegate and chromeDelegate. Reading the field
            // here works only because lazy delays the read until first access, after construction
            // has set both fields. An eager initializer at this position would see null.
            val delegate = clientDelegate
            delegate.setCustomExtension(getClientExtension())
            delegate
        }
    private val chromeHolder: Lazy<ExtensionHost.HybridWebChromeClient> =
        lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6519)
            if (result.isSupported) {
                return@lazy result.result as ExtensionHost.HybridWebChromeClient
            }
            val delegate = chromeDelegate
            delegate.setCustomExtension(getChromeExtension())
            delegate
        }

    /**
     * attachOuter writes to these fields directly, not through the holders. So it does not trigger
     * the lazy binding, and it can run before or after onBind and still reach the same delegate
     * objects.
     */
    private var clientDelegate: ExtensionHost.HybridWebViewClient =
        ExtensionHost.HybridWebViewClient()
    private var chromeDelegate: ExtensionHost.HybridWebChromeClient =
        ExtensionHost.HybridWebChromeClient()

    /** Wire the outer ExtensionHost onto each callback delegate. */
    fun attachOuter(outerThis: ExtensionHost) {
        if (PatchProxy.proxy(arrayOf<Any>(outerThis), this, quickRedirect, false, 6526).isSupported) {
            return
        }
        clientDelegate.setOuterThis(outerThis)
        chromeDelegate.setOuterThis(outerThis)
    }

    // Binds the client and chrome sub-extensions to the extendable clients of the WebView.
    override fun onBind(binder: BaseExtension.Binder?) {
        if (PatchProxy.proxy(arrayOf<Any?>(binder), this, quickRedirect, false, 6525).isSupported) {
            return
        }
        // The name is set before either bind call. binder!! throws NullPointerException if no
        // binder is passed. The client sub-extension is bound before the chrome one.
        setName("AnnieWebViewClientExtension")
        binder!!.bind(getExtendable().getExtendableWebViewClient() as Extendable, getClientExtension())
        binder.bind(getExtendable().getExtendableWebChromeClient() as Extendable, getChromeExtension())
    }

    // Registers the WebViewClient callbacks and routes them to the client delegate.
    open inner class ClientExtension : BaseExtension<ExtendableWebViewClient>() {
        override fun onBind(binder: BaseExtension.Binder?) {
            if (PatchProxy.proxy(arrayOf<Any?>(binder), this, clientQuickRedirect, false, 6517).isSupported) {
                return
            }
            // Only these twenty names are registered. A WebViewClient callback left out of this
            // list is not routed to the delegate. Every name gets the same delegate and the same
            // value, 7000.
            for (name in listOf("shouldOverrideUrlLoading", "onPageStarted", "onPageFinished", "onLoadResource", "onPageCommitVisible", "shouldInterceptRequest", "onTooManyRedirects", "onReceivedError", "onReceivedHttpError", "onFormResubmission", "doUpdateVisitedHistory", "onReceivedSslError", "onReceivedClientCertRequest", "onReceivedHttpAuthRequest", "shouldOverrideKeyEvent", "onUnhandledKeyEvent", "onScaleChanged", "onReceivedLoginRequest", "onRenderProcessGone", "onSafeBrowsingHit")) {
                register(name, obtainClientDelegate() as EventListener, 7000)
            }
        }

        /**
         * Because isEnabled and isAttached defer to the outer extension, enabling or disabling
         * AnnieWebExtensions switches all registered client callbacks together.
         */
        override fun isEnabled(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, clientQuickRedirect, false, 6518)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return this@AnnieWebExtensions.isEnabled()
        }

        override fun isAttached(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, clientQuickRedirect, false, 6516)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return this@AnnieWebExtensions.isAttached()
        }
    }

    // Registers the WebChromeClient callbacks and routes them to the chrome delegate.
    open inner class ChromeExtension : BaseExtension<ExtendableWebChromeClient>() {
        override fun onBind(binder: BaseExtension.Binder?) {
            if (PatchProxy.proxy(arrayOf<Any?>(binder), this, chromeQuickRedirect, false, 6514).isSupported) {
                return
            }
            // Twenty-five names, which include getter-style hooks such as getDefaultVideoPoster
            // and getVisitedHistory as well as event callbacks, are all registered with one chrome
            // delegate.
            for (name in listOf(
                "onProgressChanged",
                "onReceivedTitle",
                "onReceivedIcon",
                "onReceivedTouchIconUrl",
                "onShowCustomView",
                "onHideCustomView",
                "onCreateWindow",
                "onRequestFocus",
                "onCloseWindow",
                "onJsAlert",
                "onJsConfirm",
                "onJsPrompt",
                "onJsBeforeUnload",
                "onExceededDatabaseQuota",
                "onReachedMaxAppCacheSize",
                "onGeolocationPermissionsShowPrompt",
                "onGeolocationPermissionsHidePrompt",
                "onPermissionRequest",
                "onPermissionRequestCanceled",
                "onJsTimeout",
                "onConsoleMessage",
                "getDefaultVideoPoster",
                "getVideoLoadingProgressView",
                "getVisitedHistory",
                "onShowFileChooser",
            )) {
                register(name, obtainChromeDelegate() as EventListener, 7000)
            }
        }

        /**
         * Like ClientExtension, this mirrors the outer extension's state, so the chrome callbacks
         * follow the same enabled and attached switch.
         */
        override fun isEnabled(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, chromeQuickRedirect, false, 6515)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return this@AnnieWebExtensions.isEnabled()
        }

        override fun isAttached(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, chromeQuickRedirect, false, 6513)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return this@AnnieWebExtensions.isAttached()
        }
    }
}
