/*
 * Colors the first occurrence of params in the text with a color resource and returns the result
 * as a SpannableString.
 */
package com.android.ttcjpaysdk.base.ui.dialog2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

object CJPayTextSpanHelper {
  fun highlightText(
      context: Context?,
      text: String?,
      params: String,
      colorRes: Int,
  ): SpannableString {
    val spanString = SpannableString(text ?: "")
    try {
      val highLightString = spanString.toString()
      // Example: text "Pay 10 now" with params "10" gives start 4 and a span from 4 to 6; empty
      // params match at 0 and give a zero-length span.
      val startIndex = highLightString.indexOf(params)
      if (startIndex >= 0) {
        // A null context throws here, and the catch returns the text unstyled.
        val highlightColor = ContextCompat.getColor(context!!, colorRes)
        spanString.setSpan(
            ForegroundColorSpan(highlightColor),
            startIndex,
            startIndex + params.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
    } catch (e: Exception) {
      //do nothing
    }
    return spanString
  }
}
