/*
 * Extends the clipped WebView so that, when the card parameters call for it, URLs pass through a
 * sec-link strategy before loading and that strategy can take over back navigation. The strategy
 * is created only in the constructor, when loadNoCache is set or LiveSecLinkManager flags the card
 * URL's domain; without it, every strategy-dependent call falls back to plain WebView behavior.
 * Each ForwardingHybridCallback is notified from the constructor and from the load, back, reload,
 * attach, destroy and script calls, before the superclass call in every case except
 * evaluateJavascript. With lockResource set, action modes get a callback that shows an empty bar.
 */
package com.bytedance.android.annie.card.web.securewebview

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebView
import com.bytedance.android.annie.card.web.ForwardingHybridCallback
import com.bytedance.android.annie.card.web.base.SecLinkHandler
import com.bytedance.android.annie.card.web.secLink.LiveSecLinkManager
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.webx.seclink.base.ISecLinkStrategy
import com.bytedance.webx.seclink.base.SecLinkCheckCallback

class SecureWebView constructor(
    context: Context,
    cardParamVo: CardParamVo?,
    private val mLifecycleCallbacks: List<ForwardingHybridCallback>,
) : ClippedWebView(context), SecLinkHandler {
    private var secLinkCallback: SecLinkCheckCallback? = null

    /**
     * Non-null only when the constructor decides the card needs sec-link handling; nothing else
     * assigns it.
     */
    private var secLinkStrategy: ISecLinkStrategy? = null

    private var customActionMode: Boolean = false

    init {
        val unsafeDomain = LiveSecLinkManager.checkUnsafeDomain(cardParamVo?.url)
        // Callbacks receive the domain check result before the strategy exists; it is false when
        // only loadNoCache triggered this branch.
        if (cardParamVo?.loadNoCache == true || unsafeDomain) {
            mLifecycleCallbacks.forEach {
                it.onActiveChanged(unsafeDomain)
            }
            LiveSecLinkManager.initSecLink()
            // An empty scene becomes "deeplink"; a null scene, or a null cardParamVo, passes null.
            secLinkStrategy = LiveSecLinkManager.createStrategy(this, cardParamVo?.scene?.let {
                if (it.isEmpty()) "deeplink" else it
            })
        }
        customActionMode = cardParamVo?.lockResource ?: false
        // onWebViewReady fires last, after the strategy and the action-mode flag are set.
        mLifecycleCallbacks.forEach {
            it.onWebViewReady(this)
        }
    }

    override fun loadUrl(url: String) {
        mLifecycleCallbacks.forEach {
            it.onLoadResource(this, url)
        }
        // Callbacks receive the URL as requested, while the WebView loads the strategy-resolved
        // one.
        super.loadUrl(secureUrl(url))
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        mLifecycleCallbacks.forEach {
            it.onLoadResource(this, url)
        }
        super.loadUrl(secureUrl(url), additionalHttpHeaders)
    }

    override fun canGoBack(): Boolean {
        return secLinkStrategy?.run {
            // With a strategy, the result is true only if WebView history allows going back and
            // the canGoBack check inside run also returns true.
            super.canGoBack() && canGoBack()
        } ?: super.canGoBack()
    }

    override fun goBack() {
        mLifecycleCallbacks.forEach {
            it.onPageFinished(this)
        }
        // A true result from the strategy consumes the back press and leaves WebView history as it
        // is; callbacks have already been notified either way.
        if (secLinkStrategy?.handleGoBack() == true){
            return
        }
        super.goBack()
    }

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        // runCatching swallows any exception, so if super throws, the callbacks are not notified
        // for this script.
        kotlin
            .runCatching {
                super.evaluateJavascript(script, resultCallback)
                mLifecycleCallbacks.forEach {
                    // The cast only widens the callback's type argument to nullable.
                    it.onReceiveValue(script, resultCallback as ValueCallback<String?>?)
                }
            }

    }

    override fun checkLink(view: WebView?, url: String?) {
        // Without a strategy, link checks are skipped.
        secLinkStrategy?.let {
            LiveSecLinkManager.overrideUrlLoading(view, url, it)
        }
    }

    private fun secureUrl(url: String): String {
        return secLinkStrategy?.let {
            LiveSecLinkManager.resolveUrl(url, it)
        } ?: url
    }

    public override fun onAttachedToWindow() {
        mLifecycleCallbacks.forEach {
            it.onFormResubmit(this)
        }
        super.onAttachedToWindow()
    }

    override fun reload() {
        mLifecycleCallbacks.forEach {
            it.onPageCommitVisible(this)
        }
        super.reload()
    }

    override fun destroy() {
        mLifecycleCallbacks.forEach {
            it.onUnhandledKey(this)
        }
        super.destroy()
    }

    override fun setCallback(callback: SecLinkCheckCallback) {
        secLinkCallback = callback
        // Passed on at once; without a strategy the callback is only stored.
        secLinkStrategy?.setCheckCallback(secLinkCallback)
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        // When customActionMode is on, the caller's callback is dropped and the blank one is used
        // instead.
        return super.startActionMode(if (customActionMode) createBlankActionModeCallback() else callback, type)
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(if (customActionMode) createBlankActionModeCallback() else callback)
    }

    private fun createBlankActionModeCallback(): ActionMode.Callback {
        return BlankActionModeCallback()
    }

    //做隐藏webview默认actionBar处理
    private class BlankActionModeCallback : ActionMode.Callback {
        /**
         * Returning true still lets the mode start, but it has no title, subtitle or menu items.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (mode != null) {
                mode.title = null
                mode.subtitle = null
                mode.menu.clear()
            }
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // false reports the mode as unchanged, so the cleared menu is not rebuilt.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {

        }
    }
}
