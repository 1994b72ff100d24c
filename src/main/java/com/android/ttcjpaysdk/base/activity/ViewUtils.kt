package com.android.ttcjpaysdk.base.activity

import android.widget.TextView

object ViewUtils {
    /** The cashier's emphasised text: a medium weight drawn by the paint. */
    @JvmStatic
    fun applyTextStyle(textView: TextView) {
        textView.paint.isFakeBoldText = true
    }

    /** A title bar's text: 17sp in the medium weight. */
    @JvmStatic
    fun applyTitleStyle(textView: TextView) {
        textView.textSize = 17f
        textView.paint.isFakeBoldText = true
    }
}
