/*
 * Converts dp to pixels using density plus 0.5; missing context gives 0.
 */
package com.android.ttcjpaysdk.base.util

import android.content.Context

object DimenUtils {

    fun dpToPx(dp: Float, context: Context?): Float {
        context?.resources?.displayMetrics?.let {
            return (dp * it.density + 0.5f)
        } ?: return 0f
    }
}
