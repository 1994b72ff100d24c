/*
 * Runs an order-payment countdown whose length comes from the checkout config's left_time_s. While
 * it runs, it sends the remaining time as mm:ss text to a listener each second, and when it ends
 * it shows a timeout dialog and posts a RetryParams event. startCountdown creates a TimeoutTimer
 * that holds the manager weakly; the timer's onTick and onFinish call back into updateLeftTime and
 * onTimeoutFinished. The timer and dialog fields are shared state: cancelCountdown stops the
 * timer, dismisses the dialog and clears the timer so a later startCountdown can run again.
 */
package com.android.ttcjpaysdk.integrated.counter.countdown

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.event.EventBus
import com.android.ttcjpaysdk.base.framework.params.RetryParams
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.util.ActivityUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.utils.CashierEventHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONObject

class CountdownManager(private val context: Context) {

    /**
     * Non-null while a countdown runs; startCountdown will not start a second timer while this is
     * set.
     */
    private var timer: TimeoutTimer? = null
    /**
     * Built the first time showTimeoutDialog runs and reused after that; cancelCountdown dismisses
     * it but keeps the instance.
     */
    private var dialog: CJPayCommonDialog? = null
    /**
     * When null, left-time updates and the confirm-click timeout are silently dropped.
     */
    var listener: TimeoutListener? = null

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The manager is held only weakly, so a running timer does not keep it or its context
     * reachable; once it is collected, ticks and finish do nothing.
     */
    class TimeoutTimer(millisInFuture: Long, countDownInterval: Long, manager: CountdownManager) : CountDownTimer(millisInFuture, countDownInterval) {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        private val managerRef = WeakReference(manager)

        override fun onTick(millisUntilFinished: Long) {
            // When PatchProxy.proxy reports isSupported, each method here returns at once and
            // skips its own body; formatLeftTime returns the proxy's result instead.
            if (PatchProxy.proxy(arrayOf(millisUntilFinished), this, quickRedirect, false, 2375).isSupported) {
                return
            }
            managerRef.get()?.updateLeftTime(millisUntilFinished)
        }

        override fun onFinish() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2374).isSupported) {
                return
            }
            managerRef.get()?.onTimeoutFinished()
        }
    }

    fun startCountdown() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2378).isSupported) {
            return
        }

        // A missing config or missing field gives 0, so no countdown starts.
        val leftTime = CJPayCounterConfig.checkoutResponseBean?.data?.cashdesk_show_conf?.left_time_s ?: 0L

        // For example, left_time_s 90 gives 90000 ms with a tick every 1000 ms, ending in
        // onFinish. A repeated call while a timer exists is ignored.
        if (leftTime > 0 && timer == null) {
            timer = TimeoutTimer(leftTime * 1000, 1000, this)
            timer?.start()
        }
    }

    private fun formatLeftTime(context: Context, leftTimeMillis: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context, leftTimeMillis), this, quickRedirect, false, 2383)
        if (result.isSupported) {
            return result.result as String
        }

        // The milliseconds are formatted as a time in GMT+00:00 so they read as a duration: 90000
        // becomes "01:30".
        val sdf = SimpleDateFormat("mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return context.resources.getString(R.string.cj_pay_order_left_time, sdf.format(leftTimeMillis))
    }

    fun cancelCountdown() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2381).isSupported) {
            return
        }

        timer?.cancel()
        // dismissSafely is used here rather than the dialog's own dismiss call.
        dialog?.run { ActivityUtils.dismissSafely(this) }
        timer = null
    }

    private fun shouldShowLeftTime(): Boolean {
        return CJPayCounterConfig.checkoutResponseBean?.data?.cashdesk_show_conf?.whether_show_left_time ?: false
    }

    private fun updateLeftTime(leftTimeMillis: Long) {
        if (PatchProxy.proxy(arrayOf(leftTimeMillis), this, quickRedirect, false, 2380).isSupported) {
            return
        }

        try {
            // Any Throwable is swallowed, so a failed update never escapes the timer callback.
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            if (shouldShowLeftTime()) {
                listener?.showLeftTime(formatLeftTime(context, leftTimeMillis))
            }
        } catch (_ex: Throwable) {
        }
    }

    private fun onTimeoutFinished() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2379).isSupported) {
            return
        }

        try {
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }

            if (shouldShowLeftTime()) {
                // Forces a final 00:00, because the last tick may have shown a later time.
                listener?.showLeftTime(formatLeftTime(context, 0))
            }

            // The timeout dialog is skipped only when a pay result with code 0 is present
            if (CJPayCallBackCenter.getInstance().getPayResult() == null || CJPayCallBackCenter.getInstance().getPayResult()?.getCode() != 0) {
                // showTimeoutDialog casts context to Activity; a non-Activity context throws there
                // and the catch below absorbs it, which also skips the RetryParams post.
                showTimeoutDialog()
            }

            // Posted even when the dialog was skipped because of a successful pay result.
            EventBus.postOnMainThread(RetryParams())
        } catch (_ex: Throwable) {
        }
    }

    private fun showTimeoutDialog() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 2382).isSupported) {
            return
        }

        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }

        // The block dialog, if the callback center provides one, is shown before the timeout
        // dialog.
        CJPayCallBackCenter.getInstance().getBlockDialog()?.run {
            this.showBlockDialog(context as Activity, false, null)
        }

        if (dialog == null) {
            dialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(context as Activity)
                    .setTitle(context.resources.getString(R.string.cj_pay_order_timeout_title))
                    .setSingleBtnStr(context.resources.getString(R.string.cj_pay_timeout_confirm))
                    .setSingleBtnListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (PatchProxy.proxy(arrayOf(v), this, quickRedirect, false, 2376).isSupported) {
                                return
                            }
                            dialog?.dismiss()
                            // The click dismisses the dialog, then notifies the listener, then
                            // reports the click event.
                            listener?.onTimeout()
                            CashierEventHelper.reportEvent("wallet_order_timeout_pop_click", JSONObject())
                        }
                    })
                    .setWidth(270)
                    .setHeight(107)
            )
        }

        dialog?.show()
        // The impression event is reported on every show, including reuses of the same dialog.
        CashierEventHelper.reportEvent("wallet_order_timeout_pop_imp", JSONObject())
    }

    /**
     * Implemented by the screen that owns the countdown; showLeftTime receives text that is
     * already formatted.
     */
    interface TimeoutListener {
        fun onTimeout()
        fun showLeftTime(leftTime: String)
    }
}
