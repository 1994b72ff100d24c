/*
 * Converts dp to whole pixels using the system display density, truncating any fraction.
 */
@file:JvmName("DisplayUtils")

package com.bytedance.bd.permission.wapper

import android.content.res.Resources

fun dpToPx(dp: Int): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    return (dp * displayMetrics.density).toInt()
}
