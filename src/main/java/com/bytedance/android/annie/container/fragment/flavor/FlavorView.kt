/*
 * Base for a piece of UI that is built and attached to a given parent, then shown or hidden.
 * Subclasses supply createView; inflate calls it, adds the result to parentView and keeps it in
 * inflatedView. show and hide change the visibility of parentView as a whole, not of the inflated
 * view, and post the change through ThreadUtils.runOnMainThread.
 */
package com.bytedance.android.annie.container.fragment.flavor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.android.annie.util.ThreadUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class FlavorView(val context: Context, val parentView: ViewGroup) {
    companion object {
        // Hotfix hook: when a patch is installed it may take over the methods below.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Null until inflate runs; each later inflate call adds another view to parentView and
     * replaces this reference.
     */
    var inflatedView: View? = null
        private set

    abstract fun createView(): View

    open fun inflate(): View {
      val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7253)
      if (result.isSupported) {
         return result.result as View
      }
      val view: View = createView()

      parentView.addView(view)
      this.inflatedView = view
      return view
   }

   open fun hide() {
      if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7255).isSupported) {
         // The visibility change goes through ThreadUtils.runOnMainThread instead of touching
         // parentView here.
         ThreadUtils.runOnMainThread((object : Runnable {
            // Inside the Runnable, this is the anonymous object, so that object, not the
            // FlavorView, is what gets handed to PatchProxy.
            override fun run() {
               if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7251).isSupported) {
                  return
               }
               // Writes visibility only when it differs from the target value.
               if (this@FlavorView.parentView.visibility != View.GONE) {
                  this@FlavorView.parentView.visibility = View.GONE
               }
            }
         }))
      }
   }

   open fun show() {
      if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7254).isSupported) {
         ThreadUtils.runOnMainThread((object : Runnable {
            override fun run() {
               if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7252).isSupported) {
                  return
               }
               if (this@FlavorView.parentView.visibility != View.VISIBLE) {
                  this@FlavorView.parentView.visibility = View.VISIBLE
               }
            }
         }))
      }
   }
}
