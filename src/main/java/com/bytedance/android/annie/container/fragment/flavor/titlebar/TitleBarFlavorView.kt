/*
 * Title bar chosen by FlavorFactory when FlavorModel.isDouyin is false. Like the other title bar,
 * it only builds its view from a layout, and FlavorView handles adding and showing it.
 */
package com.bytedance.android.annie.container.fragment.flavor.titlebar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.android.annie.AnnieResources
import com.bytedance.android.annie.container.fragment.flavor.FlavorView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TitleBarFlavorView(context: Context, parent: ViewGroup) : FlavorView(context, parent) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(): View {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7291)
        if (result.isSupported) {
            return result.result as View
        }
        // Passing false for attachToRoot keeps the view detached, so that FlavorView.inflate adds
        // it exactly once per call.
        return LayoutInflater.from(context).inflate(AnnieResources.Layout.titleBar, parentView, false)
    }
}
