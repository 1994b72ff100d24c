/*
 * Lets a caller register a listener that gets the WebView with its new and old scroll offsets.
 */
package com.bytedance.android.annie.card.web.base

import android.webkit.WebView

interface ScrollChangeSource {
    fun setOnScrollChangeListener(listener: OnScrollChangeListener)

    interface OnScrollChangeListener {
        fun onScrollChanged(view: WebView, l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
