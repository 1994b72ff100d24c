/*
 * Intercepts calls made on a web view through a listener object: each lifecycle callback is
 * notified first, and then the default behaviour runs. When SecLink is enabled, URLs passed to
 * loadUrl are rewritten through a SecLink strategy, and that strategy may also veto or take over
 * back navigation. init must run before any intercepted call, because the callback list is
 * lateinit and is read in every override. A check callback can be set before or after the strategy
 * exists, and it reaches the strategy either way.
 */
package com.bytedance.android.annie.card.web.hybridkit

import android.webkit.ValueCallback
import android.webkit.WebView
import com.bytedance.android.annie.card.web.ForwardingHybridCallback
import com.bytedance.android.annie.card.web.base.SecLinkHandler
import com.bytedance.android.annie.card.web.secLink.LiveSecLinkManager
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.webx.e.a.c_2
import com.bytedance.webx.seclink.base.ISecLinkStrategy
import com.bytedance.webx.seclink.base.SecLinkCheckCallback

internal open class LifecycleSecLinkExtension : com.bytedance.webx.a_2<c_2>(), SecLinkHandler,
  com.bytedance.webx.e_2.a_2 {

  private lateinit var mLifecycleCallbacks: List<ForwardingHybridCallback>
  /**
   * Stays null unless applySecLink enabled SecLink; with null, URLs load unchanged and back
   * navigation uses only the default behaviour.
   */
  private var secLinkStrategy: ISecLinkStrategy? = null
  /**
   * Kept so that a callback set before the strategy exists is still attached when applySecLink
   * creates the strategy.
   */
  private var checkCallback: SecLinkCheckCallback? = null

  private var extensionListener: c_2.a_2 = object : c_2.a_2() {
    override fun a(): com.bytedance.webx.a_2<*>? {
      return this@LifecycleSecLinkExtension
    }

    override fun a(url: String) {
      // Callbacks receive the original URL, not the SecLink-rewritten one.
      mLifecycleCallbacks.forEach { it.onLoadUrl(y(), url) }
      super.a(secLinkUrl(url))
    }

    override fun a(url: String, additionalHttpHeaders: Map<String, String>) {
      mLifecycleCallbacks.forEach { it.onLoadUrl(y(), url) }
      super.a(secLinkUrl(url), additionalHttpHeaders)
    }

    override fun b(): Boolean {
      val strategy = secLinkStrategy
      return if (strategy != null) {
        // With a strategy, going back is allowed only when both the default check and the strategy
        // agree.
        super.b() && strategy.canGoBack()
      } else {
        super.b()
      }
    }

    override fun c() {
      mLifecycleCallbacks.forEach { it.onGoBack(y()) }
      val strategy = secLinkStrategy
      // If the strategy consumes the back action, the default goBack is skipped, but the callbacks
      // have already been notified.
      if (strategy != null && strategy.handleGoBack()) {
        return
      }
      super.c()
    }

    override fun a(s: String?, callback: ValueCallback<String>?) {
      // Any exception from the default call or from a callback is swallowed; if the default call
      // throws, the callbacks are not notified.
      kotlin.runCatching {
        super.a(s, callback)
        mLifecycleCallbacks.forEach { it.onEvaluateJavascript(s, callback) }
      }
    }

    /**
     * Rewrites [url] through the active SecLink strategy, if any.
     */
    private fun secLinkUrl(url: String): String {
      val strategy = secLinkStrategy ?: return url
      // Falls back to the unmodified URL when the manager resolves nothing.
      return LiveSecLinkManager.resolveUrl(url, strategy) ?: url
    }

    override fun d() {
      mLifecycleCallbacks.forEach { it.onAttachedToWindow(y()) }
      super.d()
    }

    override fun e() {
      mLifecycleCallbacks.forEach { it.onReload(y()) }
      super.e()
    }

    override fun f() {
      mLifecycleCallbacks.forEach { it.onDestroy(y()) }
      super.f()
    }
  }


  /**
   * Must be called before any intercepted method runs, or reading mLifecycleCallbacks throws.
   */
  fun init(cardParam: CardParamVo?, lifecycleCallbacks: List<ForwardingHybridCallback>) {
    this.mLifecycleCallbacks = lifecycleCallbacks
    applySecLink(cardParam)
  }

  /**
   * Enables SecLink for external or unsafe URLs, then hands the WebView to the callbacks.
   */
  private fun applySecLink(cardParam: CardParamVo?) {
    val isActive = LiveSecLinkManager.checkUnsafeDomain(cardParam?.noQueryUrl)
    // SecLink turns on for an outUrl card even on a safe domain; in that case the callbacks get
    // onActiveChanged(false) while a strategy is still created.
    if (cardParam?.outUrl == true || isActive) {
      mLifecycleCallbacks.forEach { it.onActiveChanged(isActive) }
      LiveSecLinkManager.initSecLink()
      secLinkStrategy = LiveSecLinkManager.createStrategy(g(),
        cardParam?.scene?.ifEmpty {
          "deeplink"
        }
      )
      checkCallback?.let { secLinkStrategy?.setCheckCallback(it) }
    }
    // Runs whether or not SecLink was enabled.
    mLifecycleCallbacks.forEach { it.onWebViewReady(g()) }
  }

  override fun a(registry: com.bytedance.webx.a_2.a_3) {
    a("AnnieWebViewExtension")

    a("loadUrl", extensionListener)

    a("canGoBack", extensionListener, 7000)
    a("goBack", extensionListener, 7000)
    a("evaluateJavascript", extensionListener)
    a("onAttachedToWindow", extensionListener)
    a("reload", extensionListener)
    a("destroy", extensionListener)
  }

  override fun checkLink(view: WebView?, url: String?) {
    // Does nothing when no strategy was created.
    secLinkStrategy?.let {
      LiveSecLinkManager.overrideUrlLoading(view, url, it)
    }
  }

  override fun setCallback(callback: SecLinkCheckCallback) {
    this.checkCallback = callback
    // Applies the callback at once if the strategy already exists; otherwise applySecLink applies
    // it later.
    secLinkStrategy?.setCheckCallback(callback)
  }

  companion object
}
