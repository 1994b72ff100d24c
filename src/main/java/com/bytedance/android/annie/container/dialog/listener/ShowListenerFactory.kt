/*
 * Wraps a listener, possibly null, in a WeakShowListener that holds it weakly.
 */
package com.bytedance.android.annie.container.dialog.listener

import android.content.DialogInterface

object ShowListenerFactory {

    fun createShowListener(listener: DialogInterface.OnShowListener?): WeakShowListener {
        return WeakShowListener(listener)
    }
}
