package com.android.ttcjpaysdk.base.activity

import android.content.Context
import android.graphics.Typeface

/** The cashier's faces: amounts in a bold face, figures beside them in a medium one. */
object FontUtils {
    @JvmStatic
    fun getAmountTypeface(context: Context?): Typeface? = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getTypeface(context: Context?): Typeface? = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}
