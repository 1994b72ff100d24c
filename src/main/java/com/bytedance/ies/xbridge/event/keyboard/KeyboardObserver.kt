/*
 * Pairs a lazily resolved content view with a global layout listener, so that the listener can
 * later be detached from that view's tree observer.
 */
package com.bytedance.ies.xbridge.event.keyboard

import android.view.View
import android.view.ViewTreeObserver

/**
 * A keyboard observer.
 */
class KeyboardObserver(
    private val viewLazy: Lazy<View>,
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
) {

    /**
     * Remove layout listener.
     */
    fun removeLayoutListener() {
        // Reading the lazy value here resolves the view on first use.
        getContentView().viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun getContentView(): View {
        return viewLazy.value
    }

    companion object
}
