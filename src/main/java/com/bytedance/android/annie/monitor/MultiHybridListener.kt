/*
 * Relays each hybrid container callback to an optional delegate and to a list of adapters taken
 * from AnnieCardRegistry.getApiBridges(). Apart from onInterceptError, each forward calls the
 * delegate first and then the adapters in list order. The adapter list is read once, when the
 * instance is created. For onInterceptError the adapters run first, and only the delegate's
 * answer, or the base default, is returned.
 */
package com.bytedance.android.annie.monitor

import android.view.View
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.api.param.ContainerParams
import com.bytedance.android.annie.api.card.IHybridComponent.HybridType
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.service.registry2.AnnieCardRegistry

/**
 * A null delegate is allowed: every forward uses a safe call, so only the registry adapters then
 * receive the event.
 */
class MultiHybridListener(val delegate: HybridCallback? = null) :
  HybridCallbackAdapter() {

  /**
   * Snapshot taken at construction; adapters added to the registry later are not called by this
   * instance.
   */
  private var listeners: List<HybridCallbackAdapter> =
    AnnieCardRegistry.getApiBridges()

  /**
   * The delegate runs before the adapters, so it sees the context before any bridge does; the same
   * order holds in the forwards below.
   */
  override fun onContextReady(annieContext: ContainerParams) {
    delegate?.onContextReady(annieContext)
    listeners.forEach { it.onContextReady(annieContext) }
  }

  override fun onStart() {
    delegate?.onStart()
    listeners.forEach { it.onStart() }
  }

  override fun onDetach() {
    delegate?.onDetach()
    listeners.forEach { it.onDetach() }
  }

  override fun onResume() {
    delegate?.onResume()
    listeners.forEach { it.onResume() }
  }

  override fun onViewAttached(hybridView: View) {
    delegate?.onViewAttached(hybridView)
    listeners.forEach { it.onViewAttached(hybridView) }
  }

  override fun onStateKeys(hybridView: View, stateKeys: Set<String>) {
    delegate?.onStateKeys(hybridView, stateKeys)
    listeners.forEach { it.onStateKeys(hybridView, stateKeys) }
  }

  override fun onStop() {
    delegate?.onStop()
    listeners.forEach { it.onStop() }
  }

  override fun onRefresh() {
    delegate?.onRefresh()
    listeners.forEach { it.onRefresh() }
  }

  override fun onSchemeFallback(scheme: String, fallbackUrl: String, success: Boolean) {
    delegate?.onSchemeFallback(scheme, fallbackUrl, success)
    listeners.forEach { it.onSchemeFallback(scheme, fallbackUrl, success) }
  }

  override fun onPause() {
    delegate?.onPause()
    listeners.forEach { it.onPause() }
  }

  override fun onReload() {
    delegate?.onReload()
    listeners.forEach { it.onReload() }
  }

  /**
   * This returns Unit, so no target can keep the others from seeing the back press.
   */
  override fun onBackPressed() {
    delegate?.onBackPressed()
    listeners.forEach { it.onBackPressed() }
  }

  override fun onLoadSuccess() {
    delegate?.onLoadSuccess()
    listeners.forEach { it.onLoadSuccess() }
  }

  override fun onLoadFailed() {
    delegate?.onLoadFailed()
    listeners.forEach { it.onLoadFailed() }
  }

  override fun onRenderStart() {
    delegate?.onRenderStart()
    listeners.forEach { it.onRenderStart() }
  }

  override fun onRenderEnd() {
    delegate?.onRenderEnd()
    listeners.forEach { it.onRenderEnd() }
  }

  override fun onComponentCreated(view: View, hybridType: HybridType, name: String?) {
    delegate?.onComponentCreated(view, hybridType, name)
    listeners.forEach { it.onComponentCreated(view, hybridType, name) }
  }

  override fun onKeyboardHide() {
    delegate?.onKeyboardHide()
    listeners.forEach { it.onKeyboardHide() }
  }

  override fun onDismissChanged(dismissed: Boolean) {
    delegate?.onDismissChanged(dismissed)
    listeners.forEach { it.onDismissChanged(dismissed) }
  }

  override fun onViewError(view: View?, code: Int, errorMessage: String) {
    delegate?.onViewError(view, code, errorMessage)
    listeners.forEach { it.onViewError(view, code, errorMessage) }
  }

  override fun onVisibilityChanged(view: View?, visible: Boolean) {
    delegate?.onVisibilityChanged(view, visible)
    listeners.forEach { it.onVisibilityChanged(view, visible) }
  }

  override fun onViewDetached(view: View?) {
    delegate?.onViewDetached(view)
    listeners.forEach { it.onViewDetached(view) }
  }

  /**
   * Plain error reporting: every target is told and nothing is returned, unlike the interception
   * hook below.
   */
  override fun onError(code: Int, errorMessage: String) {
    delegate?.onError(code, errorMessage)
    listeners.forEach { it.onError(code, errorMessage) }
  }

  /**
   * Adapters are called only for their side effects, and their Boolean results are discarded. For
   * example, an adapter returning true with a delegate returning false gives false; with no
   * delegate, the superclass default decides.
   */
  override fun onInterceptError(code: Int, errorMessage: String): Boolean {
    listeners.forEach { it.onInterceptError(code, errorMessage) }
    return delegate?.onInterceptError(code, errorMessage) ?: super.onInterceptError(
        code,
        errorMessage
    )
  }

  override fun onRelease() {
    delegate?.onRelease()
    listeners.forEach { it.onRelease() }
  }

  override fun onUrlChanged(view: View?, oldUrl: String?, newUrl: String?) {
    delegate?.onUrlChanged(view, oldUrl, newUrl)
    listeners.forEach { it.onUrlChanged(view, oldUrl, newUrl) }
  }

  /**
   * extra may be null and is passed on unchanged to the delegate and every adapter.
   */
  override fun onResourceLoad(
    url: String,
    resType: AnnieResType,
    hybridType: HybridType,
    extra: Map<String, Any?>?
  ) {
    delegate?.onResourceLoad(url, resType, hybridType, extra)
    listeners.forEach { it.onResourceLoad(url, resType, hybridType, extra) }
  }

  /**
   * resFrom is forwarded as given; this class does not read or check it.
   */
  override fun onLoadFinished(success: Boolean, resFrom: String) {
    delegate?.onLoadFinished(success, resFrom)
    listeners.forEach { it.onLoadFinished(success, resFrom) }
  }

  override fun onTimeout() {
    delegate?.onTimeout()
    listeners.forEach { it.onTimeout() }
  }

  override fun onCancel() {
    delegate?.onCancel()
    listeners.forEach { it.onCancel() }
  }

  /**
   * No forward catches exceptions, so a throw from the delegate or an adapter ends the call and
   * later adapters miss the event.
   */
  override fun onKeyboardShow() {
    delegate?.onKeyboardShow()
    listeners.forEach { it.onKeyboardShow() }
  }
}
