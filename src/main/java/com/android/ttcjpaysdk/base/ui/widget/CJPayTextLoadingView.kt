/*
 * Provides a FrameLayout holding one centred ProgressBar, hidden until startLoading. startLoading
 * and stopLoading only switch the visibility, so repeated or out-of-order calls do no harm.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Spinner laid over a screen while the cashier waits for the payment service. */
class CJPayTextLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Starts GONE, so the view takes no layout space and shows nothing until startLoading.
        visibility = View.GONE
    }

    fun startLoading() {
        visibility = View.VISIBLE
    }

    fun stopLoading() {
        visibility = View.GONE
    }
}
