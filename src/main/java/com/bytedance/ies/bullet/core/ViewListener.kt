/*
 * Callbacks that report when the view for a given Uri is shown or hidden.
 */
package com.bytedance.ies.bullet.core

import android.net.Uri
import android.view.View

interface ViewListener {
    fun onUriViewShown(uri: Uri, view: View)
    fun onUriViewHidden(uri: Uri, view: View)
}
