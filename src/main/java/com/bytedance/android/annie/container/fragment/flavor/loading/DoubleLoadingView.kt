/*
 * Built-in loading view used when DoubleLoadingService gives none. It inflates a layout holding an
 * animation view and a text view, keeps both, and lets setText, show and hide act on them. show
 * and hide extend the base behavior by also toggling the animation view.
 */
package com.bytedance.android.annie.container.fragment.flavor.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.android.annie.AnnieResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DoubleLoadingView(context: Context, parent: ViewGroup) : DoubleLoadingBaseView(context, parent) {
    /**
     * Assigned only in createView, so calling setText, show or hide before inflate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var animationView: View
    lateinit var textView: TextView
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(): View {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7284)
        if (result.isSupported) {
            return result.result as View
        }
        // attachToRoot is false because FlavorView.inflate adds the view to parentView itself;
        // parentView is still passed so the layout params are resolved against it.
        val view = LayoutInflater.from(context).inflate(AnnieResources.Layout.doubleLoading, parentView,  false)
        animationView = view.findViewById(AnnieResources.ViewIds.doubleLoadingView)
        textView = view.findViewById(AnnieResources.ViewIds.doubleLoadingText)
        return view
    }

    override fun setText(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 7287).isSupported) {
            return
        }
        textView.text = text
    }

    override fun hide() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7290).isSupported) {
            return
        }
        super.hide()
        // animationView is set directly here, not through ThreadUtils.runOnMainThread like
        // parentView in super.hide.
        animationView.visibility = View.GONE
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7286).isSupported) {
            return
        }
        super.show()
        // The animation view is made visible right away, while the parent's visibility change is
        // posted by super.show.
        animationView.visibility = View.VISIBLE
    }
}
