/*
 * Process-wide object that tells each ViewListener in its list when a URI's view is attached
 * (shown) or detached (hidden). Listeners live in a CopyOnWriteArrayList, so each dispatch walks a
 * snapshot that concurrent additions or removals do not disturb. Both dispatch methods first give
 * PatchProxy a chance to handle the call.
 */
package com.bytedance.ies.bullet.core

import android.net.Uri
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.CopyOnWriteArrayList

object EventDispatcher {

    private val listeners: CopyOnWriteArrayList<ViewListener> = CopyOnWriteArrayList()

    fun dispatchDetach(uri: Uri, view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(uri, view), this, changeQuickRedirect, false, 27459).isSupported) return
        listeners.takeIf { it.size > 0 }?.forEach { it.onUriViewHidden(uri, view) }
    }

    fun dispatchAttach(uri: Uri, view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(uri, view), this, changeQuickRedirect, false, 27460).isSupported) return
        listeners.takeIf { it.size > 0 }?.forEach { it.onUriViewShown(uri, view) }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
