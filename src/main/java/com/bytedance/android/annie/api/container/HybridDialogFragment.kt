/*
 * Implements IHybridComponent on a dialog by forwarding each bridge, data, event and query call to
 * whatever getComponent() returns, so subclasses only supply that component and the abstract
 * interaction, close and loading toggles. When getComponent() is null, forwarding calls do nothing
 * and queries fall back to an empty string or H5. Child-view lookups by id are cached until
 * onDestroyView.
 */
package com.bytedance.android.annie.api.container

import android.view.View
import androidx.fragment.app.DialogFragment
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

abstract class HybridDialogFragment : DialogFragment(), IHybridComponent {

  /**
   * Created lazily by findChildView and keyed by view id; emptied in onDestroyView so views from a
   * destroyed hierarchy are not returned.
   */
  private var viewCache: HashMap<Int, View?>? = null

  abstract fun getComponent(): IHybridComponent?

  override fun registerSyncMethod(name: String, method: StatefulBridgeMethod.Handler) {
    getComponent()?.registerSyncMethod(name, method)
  }

  override fun <P : Any?, R : Any?> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>) {
    getComponent()?.registerAsyncMethod(name, method)
  }

  override fun getBizKey(): String = getComponent()?.getBizKey() ?: ""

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
   * Dismisses the dialog before the component closes, then calls notifyPageShown, which forwards
   * to the component again.
   */
  override fun closeSelf() {
    dismiss()
    getComponent()?.closeSelf()
    notifyPageShown()
  }

  override fun sendEvent(name: String?, params: Map<String, Any>?) {
    getComponent()?.sendEvent(name, params)
  }

  override fun getHybridView(): View? {
    return getComponent()?.getHybridView()
  }

  override fun updateParams(params: Map<String, Any>?) {
    getComponent()?.updateParams(params)
  }

  open fun findChildView(id: Int): View? {
    if (viewCache == null) viewCache = hashMapOf()
    // A cache hit returns directly; otherwise the id is searched in the fragment's root view and
    // only a non-null result is stored. Before the view exists, or after it is destroyed, this
    // returns null, and the miss is not cached, so a later call retries.
    return viewCache!![id] ?: this.view?.findViewById<View>(id)?.apply { viewCache!![id] = this }
  }

  /**
   * 清空viewCache
   */
  open fun clearViewCache() {
    viewCache?.clear()
  }

  open fun onVisibilityChanged(visible: Boolean) {}

  abstract fun setInteractive(interactive: Boolean)

  abstract fun setCloseable(closeable: Boolean)

  abstract fun setLoading(loading: Boolean)

  open fun onBackPressedChanged(value: Boolean) {}

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  interface DialogEventListener {
    fun onShow()

    fun onDismissed(closeBy: Int)

    fun onDismiss()
  }

}
