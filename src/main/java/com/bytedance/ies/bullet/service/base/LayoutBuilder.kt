/*
 * Builds a View with optional show and hide callbacks.
 */
package com.bytedance.ies.bullet.service.base

import android.view.View

interface LayoutBuilder {
    fun getView(onShow: (() -> Unit)? = null, onHide: (() -> Unit)? = null): View

    fun showView() {
        // Calls getView with both callbacks null; whether that reuses an existing view depends on
        // the implementation.
        getView().visibility = View.VISIBLE
    }

    fun hideView() {
        getView().visibility = View.GONE
    }
}
