package com.bytedance.android.anniex.container.fragment

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.android.anniex.api.container.listener.ViewListener
import com.bytedance.android.anniex.container.ContainerDelegate

/**
 * The view of an embedded AnnieX container: it holds the page's view, which load makes.
 */
class ContainerView(context: Context) : FrameLayout(context) {
    var viewContainer: ContainerDelegate? = null
    var listener: ViewListener? = null

    fun load() {
        val view = viewContainer?.createKitView() ?: return
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        listener?.onViewLoaded(view)
    }
}
