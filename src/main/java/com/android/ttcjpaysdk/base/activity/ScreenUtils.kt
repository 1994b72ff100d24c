package com.android.ttcjpaysdk.base.activity

import android.content.Context
import android.os.SystemClock
import com.android.ttcjpaysdk.base.statusbar.CJPayStatusBarUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

/** Screen measures of the cashier's views. */
object ScreenUtils {
    @JvmStatic
    fun dipToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Int = dipToPx(context, dp.toFloat())

    /** The same as dipToPx, under the name the dialogs use. */
    @JvmStatic
    fun dipToPX(context: Context, dp: Float): Int = dipToPx(context, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dipToPx(context, dp)

    /** An amount in cents as yuan with two decimals. */
    @JvmStatic
    fun formatAmount(amountInCents: Long): String = CJPayBasicUtils.formatAmount(amountInCents)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = CJPayStatusBarUtils.getStatusBarHeight(context)

    @JvmStatic
    fun showToast(context: Context?, text: String?, duration: Int) {
        CJPayBasicUtils.showToastWithDuration(context, text, duration)
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    private const val CLICK_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** False for a click that comes within half a second of the last allowed one, anywhere in the cashier. */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < CLICK_INTERVAL_MS) {
            return false
        }
        lastClickTime = now
        return true
    }
}
