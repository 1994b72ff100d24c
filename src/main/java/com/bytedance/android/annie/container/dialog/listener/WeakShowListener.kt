/*
 * Forwards show events to a listener held only by a weak reference.
 */
package com.bytedance.android.annie.container.dialog.listener

import android.content.DialogInterface
import java.lang.ref.WeakReference

class WeakShowListener(listener: DialogInterface.OnShowListener? = null) :
    DialogInterface.OnShowListener {
    private var listenerRef: WeakReference<DialogInterface.OnShowListener>? = null

    init {
        listener?.let {
            listenerRef = WeakReference(it)
        }
    }

    override fun onShow(dialog: DialogInterface) {
        // Does nothing if no listener was given or it was collected.
        listenerRef?.get()?.onShow(dialog)
    }
}
