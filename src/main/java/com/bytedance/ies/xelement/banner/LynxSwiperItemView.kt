/*
 * A swiper item UI that clips its view to the overflow bounds and, for a non-zero overflow, lets
 * the parent draw it outside its box. setOverflow applies the clip at once and, on its first call,
 * adds a weakly held attach listener that reapplies the clip each time the view is attached to a
 * window. Clipping needs a ViewGroup parent, which attaching may supply.
 */
package com.bytedance.ies.xelement.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.view.AndroidView
import com.zenlafen.tasm.behavior.ui.view.UIView
import java.lang.ref.WeakReference

class LynxSwiperItemView(context: LynxContext) : UIView(context) {
  override fun createView(context: Context): AndroidView {
    val res = super.createView(context)
    res.addOnAttachStateChangeListener(NoopAttachListener())
    return res
  }

  private var overflowAttachListener: WeakAttachListener? = null

  override fun setOverflow(overFlow: Int) {
    super.setOverflow(overFlow)
    // The first call adds a listener. It holds this UI weakly, so the view's listener list does
    // not keep the UI alive.
    if (overflowAttachListener == null) {
      val listener = WeakAttachListener(this)
      overflowAttachListener = listener
      mView.addOnAttachStateChangeListener(listener)
    }
    applyOverflowClip()
  }

  /**
   * Does nothing while the parent is not a ViewGroup. Otherwise, for a non-zero overflow, it turns
   * off child clipping on the parent, then sets the view's clip bounds to boundRectForOverflow.
   */
  fun applyOverflowClip() {
    if (mView.parent is ViewGroup) {
      val parent = mView.parent as ViewGroup
      if (getOverflow() != 0) {
        parent.setClipChildren(false)
      }
      ViewCompat.setClipBounds(mView, boundRectForOverflow)
    }
  }

  private  class WeakAttachListener(ui: LynxSwiperItemView) : View.OnAttachStateChangeListener {
    private val ownerRef: WeakReference<LynxSwiperItemView> = WeakReference(ui)
    override fun onViewAttachedToWindow(view: View) {
      // The owner may already have been collected, and then the attach is ignored.
      val it = ownerRef.get()
      if (it != null) {
        it.applyOverflowClip()
      }
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
  }

  class NoopAttachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
    }
    override fun onViewDetachedFromWindow(view: View) {
    }
  }

  companion object
}
