/*
 * Hosts a hybrid component assigned from outside through setComponent and forwards
 * IHybridComponent calls to it. With no component set, forwarding calls do nothing and queries
 * return "", H5 or false. The fragment keeps its own state: whether any event has been sent, a
 * keep-alive flag, a closeable flag and a per-id cache of child views that is cleared in
 * onDestroyView. Subclasses provide loading, readiness, scrolling and appearance behaviour through
 * the abstract and open hooks.
 */
package com.bytedance.android.annie.api.container

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.android.annie.api.bridge.BridgeCallInfo
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import org.json.JSONException

abstract class HybridFragment : Fragment(), IHybridComponent {

  /**
   * Becomes true on the first sendEvent and is never reset; read through hasSentData.
   */
  private var dataSent: Boolean = false

  //首次加载
  private var firstLoad: Boolean = true

  private var component: IHybridComponent? = null

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Only stored and returned here; nothing in this class acts on it.
   */
  private var keepAlive = false

  /**
   * Defaults to true, so the fragment reports itself closeable until setCloseable(false) is
   * called.
   */
  private var closeable = true

  fun hasSentData(): Boolean {
    return dataSent
  }

  fun setComponent(component: IHybridComponent?) {
    this.component = component
  }

  fun getComponent(): IHybridComponent? {
    return component
  }

  fun isFirstLoad() = firstLoad

  fun setKeepAlive(keepAlive: Boolean) {
    this.keepAlive = keepAlive
  }

  fun isKeepAlive(): Boolean {
    return keepAlive
  }

  override fun getBizKey(): String = getComponent()?.getBizKey() ?: ""

  override fun isCloseable(): Boolean = closeable

  fun setCloseable(closeable: Boolean) {
    this.closeable = closeable
  }

  override fun registerSyncMethod(name: String, method: StatefulBridgeMethod.Handler) {
    getComponent()?.registerSyncMethod(name, method)
  }

  override fun <P : Any?, R : Any?> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>) {
    getComponent()?.registerAsyncMethod(name, method)
  }

  override fun <T : Any> sendData(name: String, data: T) {
    getComponent()?.sendData(name, data)
  }

  override fun notifyPageShown() {
    getComponent()?.notifyPageShown()
  }

  override fun getHybridType(): IHybridComponent.HybridType {
    return getComponent()?.getHybridType() ?: IHybridComponent.HybridType.H5
  }

  override fun getUrl(): String {
    return getComponent()?.getUrl() ?: ""
  }

  /**
   * Both flags change before forwarding, so after the first call hasSentData is true and
   * isFirstLoad is false even if no component is set and the event goes nowhere.
   */
  override fun sendEvent(name: String?, params: Map<String, Any>?) {
    this.dataSent = true
    this.firstLoad = false
    getComponent()?.sendEvent(name, params)
  }

  override fun getHybridView(): View? {
    return getComponent()?.getHybridView()
  }

  override fun updateParams(params: Map<String, Any>?) {
    getComponent()?.updateParams(params)
  }

  /**
   * 判断[component]是否已加载。
   */
  fun isComponentLoaded() = component?.isHybridLoaded() ?: false

  /**
   * Returns the same reference as getComponent.
   */
  fun getComponentRef() = component

  fun findChildView(id: Int): View? {
    if (viewCache == null) viewCache = hashMapOf()
    // A cache hit returns directly; otherwise the id is searched in the root view and only a found
    // view is cached. With no view yet, or after onDestroyView, this yields null and the next call
    // retries.
    return viewCache!![id] ?: this.view?.findViewById<View>(id)?.apply { viewCache!![id] = this }
  }

  open fun addLifecycleListener(lifecycleListener: ActivityResultListener) {
  }

  /**
   * 清空viewCache
   */
  fun clearViewCache() {
    viewCache?.clear()
  }

  open fun setPermissionCallback(onRequestPermissionsCallBack: PermissionResultCallback) {}

  abstract fun setScrollable(scrollable: Boolean)

  open fun onBackPressedChanged(status: Boolean) {}

  abstract fun onContainerReady()

  open fun onHostResume() {}

  open fun shouldInterceptBack() = false

  abstract fun loadUrl(url: String)

  abstract fun loadSchema(url: String)

  open fun onSwipeChanged(swipe: Boolean) {

  }

  /**
   * The default does nothing; the annotation lets overrides that build JSON throw JSONException to
   * Java callers.
   */
  @Throws(JSONException::class)
  open fun setVisible(isVisible: Boolean) {}

  abstract fun setTheme(theme: String)

  abstract fun setTitle(title: String)

  abstract fun setBackgroundColor(color: String)

  override fun onDestroyView() {
    // The cache is cleared after the superclass has torn down the view, dropping references to
    // views that no longer belong to a live hierarchy.
    super.onDestroyView()
    clearViewCache()
  }

  interface ActivityResultListener {

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
  }

  interface HybridFragmentCallback {
    fun onCallback(result: BridgeCallInfo)

    fun onReady()
  }

}
