package com.android.ttcjpaysdk.base.activity

import android.widget.TextView

object ViewUtils {
    /** The cashier's emphasised text: a medium weight drawn by the paint. */
    @JvmStatic
    fun applyTextStyle(textView: TextView) {
        textView.paint.isFakeBoldText = true
    }
}
