/*
 * Ends a counter payment page by turning the state callbacks inherited from CounterWrapper into
 * numeric result codes, reporting each through CJPayCallBackCenter and then backing the host
 * activity out. finishWithResult is the shared exit path. It hides dialogRootView and pauses
 * payChannel. When the trade ptcode is "wx" with trade type "MWEB", it shows an exit dialog
 * instead, and that dialog's buttons report 104 or 101. fadeOutLoading builds that dialog once and
 * must run before the MWEB path can show it. Each method first hands its arguments to
 * PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.paymethod.CashierParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * pageType is passed on to CounterWrapper and also kept as a property here.
 */
class PayCompleteDialogWrapper(contentView: View, private val pageType: Int) : CounterWrapper(contentView, pageType) {

    /**
     * Used only to post the runnables in setLoading and hideLoading onto this view's message
     * queue.
     */
    private val completeRootView: LinearLayout = contentView.findViewById(R.id.payment_complete_root_view)
    /**
     * Only its visibility changes: setLoading shows it and finishWithResult hides it.
     */
    private val dialogRootView: LinearLayout = contentView.findViewById(R.id.complete_dialog_root_view)
    /**
     * Null until initDialog builds it, then kept, so repeated fadeOutLoading calls never create a
     * second dialog.
     */
    private var dialog: CJPayCommonDialog? = null
    private var currentCode: Int = 101

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    // Consumes the first press of the back key so the dialog is not closed by it
    private object BackKeyListener : DialogInterface.OnKeyListener {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            val args = arrayOfNulls<Any>(3)
            args[0] = dialog
            args[1] = keyCode
            args[2] = event
            // When the proxy reports the call as supported, its Boolean result becomes the
            // key-handling answer instead of the check below.
            val result = PatchProxy.proxy(args, this, quickRedirect, false, 2680)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Returning true marks the event as handled; a held key sends repeats with repeatCount
            // above 0, and those return false.
            return keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0
        }
    }

    override fun setLoading(isLoading: Boolean) {
        val args = arrayOfNulls<Any>(1)
        // The Boolean is passed to the proxy as a byte, 1 for true and 0 for false.
        args[0] = (if (isLoading) 1 else 0).toByte()
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2690).isSupported) {
            return
        }
        // Without a context there is no activity to cast, so nothing is revealed.
        context ?: let { return }
        if (isLoading) {
            // While loading, the reveal is posted, so it runs on a later turn of the message queue
            // rather than inside this call.
            completeRootView.post(object:Runnable {
                override fun run() {
                    val args = arrayOfNulls<Any>(0)
                    if (PatchProxy.proxy(args, this, quickRedirect, false, 2684).isSupported) {
                        return
                    }
                    dialogRootView.visibility = View.VISIBLE
                }
            })
        } else {
            // The cast requires the context to be an Activity; the status bar is adjusted before
            // the panel is made visible.
            ScreenUtils.adjustStatusBar(context as Activity)
            dialogRootView.visibility = View.VISIBLE
        }
    }

    override fun fadeOutLoading() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2687).isSupported) {
            return
        }
        // Only builds the dialog; showing it is left to showDialogWithCode.
        initDialog()
    }

    private fun initDialog() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2696).isSupported) {
            return
        }
        context ?: return
        if (dialog == null) {
            // The left button keeps the user in the payment and the right one quits; the box is
            // 270 wide and wraps its content in height.
            val dialogBuilder = CJPayDialogUtils.createBuilder(context as Activity)
                .setTitle(context!!.resources.getString(R.string.cj_pay_cashier_exit_payment))
                .setLeftBtnStr(context!!.resources.getString(R.string.cj_pay_delay_withdrawal))
                .setRightBtnStr(context!!.resources.getString(R.string.cj_pay_quit_confirm))
                .setLeftBtnListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        val args = arrayOfNulls<Any>(1)
                        args[0] = v
                        if (PatchProxy.proxy(args, this, quickRedirect, false, 2681).isSupported) {
                            return
                        }
                        // Dismisses first, then reports 104 and hands control back through
                        // fragmentCallback.onContinue without leaving the activity.
                        dialog?.let {
                            it.dismiss()
                        }

                        val callBack = CJPayCallBackCenter.getInstance().setResultCode(104)
                        callBack?.let {
                            it.notifyPayResult(CashierParams.Companion.getResultParams(title))
                        }
                        fragmentCallback?.let {
                            it.onContinue()
                        }
                    }
                })
                .setRightBtnListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        val args = arrayOfNulls<Any>(1)
                        args[0] = v
                        if (PatchProxy.proxy(args, this, quickRedirect, false, 2682).isSupported) {
                            return
                        }
                        dialog?.let {
                            it.dismiss()
                        }
                        // The quit button always reports 101, whatever code showDialogWithCode was
                        // given, then backs the activity out.
                        val callBack = CJPayCallBackCenter.getInstance().setResultCode(101)
                        callBack?.let {
                            it.notifyPayResult(CashierParams.Companion.getResultParams(title))
                        }
                        (context as Activity).let {
                            it.onBackPressed()
                        }
                    }
                })
                .setWidth(270)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog = CJPayDialogUtils.createDialog(dialogBuilder)
            // Placement is computed once, at build time, with a null Configuration passed on to
            // shouldAlignBottom.
            adjustDialogWindow(null)
            dialog?.setCanceledOnTouchOutside(false)
            // Outside touches are ignored and the first back press is swallowed, so the user
            // closes the dialog through its buttons.
            dialog?.setOnKeyListener(BackKeyListener)
        }
    }

    private fun adjustDialogWindow(config: Configuration?) {
        val args = arrayOfNulls<Any>(1)
        args[0] = config
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2692).isSupported) {
            return
        }
        dialog ?: return
        context ?: return
        // The cast assumes the built dialog already has a window.
        val window = dialog?.window as Window
        if (Build.VERSION.SDK_INT >= 21) {
            (context as Activity).window.navigationBarColor = Color.TRANSPARENT
        }
        // Prefers the window height. If that is not positive, it falls back to the shorter screen
        // side, so a 1080 by 2340 screen gives 1080.
        val maxHeight = if (ScreenUtils.getWindowHeight(context) > 0) ScreenUtils.getWindowHeight(context) else {
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) ScreenUtils.getScreenHeight(context) else ScreenUtils.getScreenWidth(context)
        }
        // The window is aligned to the bottom when CashierParams.shouldAlignBottom says so for
        // this context; otherwise it is centred.
        if (CashierParams.Companion.shouldAlignBottom(config, context)) {
            placeWindowAtBottom(maxHeight, window)
        } else {
            centerWindow(window)
        }
    }

    private fun placeWindowAtBottom(maxHeight: Int, window: Window) {
        val args = arrayOfNulls<Any>(2)
        args[0] = maxHeight
        args[1] = window
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2698).isSupported) {
            return
        }
        val lp = window.attributes
        lp.x = 0
        // 距底部间距的一半
        lp.y = (maxHeight - ScreenUtils.dipToPx(context, 107f)) / 2
        window.attributes = lp
        // With BOTTOM gravity the y offset counts up from the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun centerWindow(window: Window) {
        val args = arrayOfNulls<Any>(1)
        args[0] = window
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2693).isSupported) {
            return
        }
        val lp = window.attributes
        lp.x = 0
        // Both offsets are zeroed so the window sits exactly at the centre.
        lp.y = 0
        window.attributes = lp
        window.setGravity(Gravity.CENTER)
    }

    override fun setToken(errorCode: String) {
        val args = arrayOfNulls<Any>(1)
        args[0] = errorCode
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2689).isSupported) {
            return
        }
        // A null payChannel counts as not finished, and the safe call to start then does nothing.
        if (payChannel?.isFinished() ?: false) {
            finishWithResult(101)
        } else {
            payChannel?.start()
        }
    }

    override fun showError() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2686).isSupported) {
            return
        }
        finishWithResult(102)
    }

    override fun showCancel() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2697).isSupported) {
            return
        }
        finishWithResult(101)
    }

    override fun showLoading() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2691).isSupported) {
            return
        }
        // Same rule as setToken: a finished channel ends with 101, otherwise payChannel is started
        // again.
        if (payChannel?.isFinished() ?: false) {
            finishWithResult(101)
        } else {
            payChannel?.start()
        }
    }

    override fun hideLoading() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2695).isSupported) {
            return
        }
        // Code 0 is reported before any navigation and skips the MWEB check that finishWithResult
        // makes.
        val callBack = CJPayCallBackCenter.getInstance().setResultCode(0)
        if (callBack != null) {
            callBack.notifyPayResult(CashierParams.Companion.getResultParams(title))
        }
        toggleListener?.let { it.onToggle(false) }
        // With a count of exactly 1, the back press is delayed 200 ms; any other count, or a null
        // channel, backs out at once.
        if (payChannel?.count == 1) {
            completeRootView.postDelayed(object : Runnable {
                override fun run() {
                    val args = arrayOfNulls<Any>(0)
                    if (PatchProxy.proxy(args, this, quickRedirect, false, 2683).isSupported) {
                        return
                    }
                    // The delayed task checks the activity again, since it may have started
                    // finishing during the 200 ms.
                    if (context != null && !(context as Activity).isFinishing) {
                        (context as Activity).onBackPressed()

                    }
                }
            }, 200)
        } else {
            (context as Activity?)?.let {
                it.onBackPressed()
            }
        }
        // Runs right after scheduling, so the channel is already paused when the delayed back
        // press fires.
        payChannel?.pause()
    }

    override fun showResult() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2688).isSupported) {
            return
        }
        finishWithResult(103)
    }

    private fun showDialogWithCode(code: Int) {
        val args = arrayOfNulls<Any>(1)
        args[0] = code
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2694).isSupported) {
            return
        }
        context ?: return
        // If fadeOutLoading has not built the dialog yet, this returns, and the MWEB exit then
        // neither shows nor reports anything.
        dialog ?: return
        currentCode = code
        // Avoids showing the dialog twice or over an activity that is finishing.
        if (!dialog!!.isShowing && !(context as Activity).isFinishing) {
            dialog?.show()
        }
    }

    private fun finishWithResult(code: Int) {
        val args = arrayOfNulls<Any>(1)
        args[0] = code
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2685).isSupported) {
            return
        }
        // Hidden before any branch, so the panel disappears on both the dialog path and the direct
        // exit.
        dialogRootView.visibility = View.GONE
        payChannel?.pause()
        if (context != null) {
            // A missing trade query or ptcode becomes an empty string, which fails the check
            // below.
            val ptcode = tradeQueryBean?.data?.trade_info?.ptcode ?: ""
            // wx MWEB payments ask for confirmation instead of leaving right away
            if (ptcode == "wx" && CJPayCounterConfig.counterResponse?.data?.pay_params?.trade_type == "MWEB") {
                // The code is not reported here; the dialog's buttons report their own codes
                // later.
                showDialogWithCode(code)
                return
            }
        }
        // On the direct path the toggle is turned off and the code is reported before the activity
        // is backed out.
        toggleListener?.let { it.onToggle(false) }
        val callBack = CJPayCallBackCenter.getInstance().setResultCode(code)
        callBack?.let {
            it.notifyPayResult(CashierParams.Companion.getResultParams(title))
        }
        (context as Activity?)?.let {
            it.onBackPressed()
        }
    }

    /**
     * These lifecycle hooks have nothing to do for this page.
     */
    override fun onPause() {}

    override fun onDestroy() {}

    override fun refresh() {}

    override fun reset() {}

    override fun onDismissDialog() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.proxy(args, this, quickRedirect, false, 2699).isSupported) {
            return
        }
        if (dialog != null) {
            dialog?.dismiss()
        }
        // This class's own dialog is dismissed before the base class handles its dismissal.
        super.onDismissDialog()
    }

}
