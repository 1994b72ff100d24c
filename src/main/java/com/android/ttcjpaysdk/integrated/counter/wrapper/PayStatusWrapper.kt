/*
 * Drives the payment status page of the integrated counter by mapping trade-query outcomes onto
 * one shared set of views: status icon, status text, action button, amount and detail rows. Most
 * of the overridden hooks (showLoading, hideLoading, showError, showResult, setToken,
 * onBackPressed2) pick a status constant and pass it to updateStatus. updateStatus hides the
 * loading block, fills the status views through applyStatus, stops polling and shows the back
 * arrow; refreshAll then redraws the amount and detail rows from tradeQueryBean. Button clicks are
 * not handled here but forwarded as text to textListener. State is read from the parent wrapper
 * (tradeQueryBean, listener, context) and from the static responses held in CJPayCounterConfig.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayActivityManager as CJPayFinishHelper
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.activity.FontUtils
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayIntegratedAdBannerCarouselView
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Binds every view once at construction; because each field has a non-null Kotlin type, a layout
 * that lacks one of these ids fails as soon as the wrapper is created rather than at first use.
 */
class PayStatusWrapper(contentView: View, private val pageType: Int) :
        CounterWrapper(contentView, pageType) {
    private val completeRootView: LinearLayout = contentView.findViewById(R.id.ll_pay_status_page_root_view)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleBarRootView: FrameLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusText: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private val statusButton: TextView = contentView.findViewById(R.id.cj_pay_status_button)
    private val statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
    private val totalUnit: TextView = contentView.findViewById(R.id.cj_pay_total_unit) //数字字体设置
    private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private val originalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private val totalOriginalValue: TextView = contentView.findViewById(R.id.cj_pay_total_original_value)
    private val paymentContentLayout: LinearLayout = contentView.findViewById(R.id.pay_status_content_layout)
    private val recommendFocusLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_recommend_focus_layout)
    private val recommendFocusIcon: ImageView = contentView.findViewById(R.id.cj_pay_recommend_focus_icon)
    private val recommendFocusTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_title)
    private val recommendFocusSubTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_sub_title)
    private val recommendFocusButton: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_btn)

    private val bottomBannerTipLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_bottom_banner_tip_layout)
    private val bottomBannerTip: TextView = contentView.findViewById(R.id.cj_pay_bottom_banner_tip)
    private val bottomBannerView: CJPayIntegratedAdBannerCarouselView =
            contentView.findViewById(R.id.cj_pay_bottom_banner_view)

    /**
     * Puts the page into its initial waiting look: back icon, an enabled status button, the
     * centred loading block and a title bar pushed below the status bar.
     */
    override fun fadeOutLoading() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2707).isSupported) return
        backView.setImageResource(R.drawable.cj_pay_ic_back_titlebar_icon)
        setStatusButtonEnabled(true)
        showLoadingLayout()
        adjustTopMargin()
    }

    override fun setLoading(boolean: Boolean) {
    }

    override fun reset() {
    }

    /**
     * Only refreshes the title text, so a host title set in CJPayCounterConfig.hostInfo after the
     * page opened shows up the next time the page pauses.
     */
    override fun onPause() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2710).isSupported) return
        updateTitle()

    }

    /**
     * Installs the back-arrow handler, which reports the fixed label to textListener instead of
     * closing anything itself.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2714).isSupported) return
        backView.setOnClickListener(object : View.OnClickListener {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 2702).isSupported) return
                textListener?.onText("返回")
            }
        })
    }

    /**
     * Uses the SUCCEED look but then turns the button into a retry button and hides the back
     * arrow. The order matters: updateStatus makes backView visible, so the GONE below must come
     * after it.
     */
    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 2723).isSupported) {
            return
        }
        updateStatus(SUCCEED, false, false)
        backView.visibility = View.GONE
        statusButton.visibility = View.VISIBLE
        if (context != null) {
            statusButton.text = context.resources.getString(R.string.cj_pay_pay_status_retry)
        }
        // Replaces the listener applyStatus installed; the click reports whatever the button
        // currently says, here the retry label.
        statusButton.setOnClickListener(object : View.OnClickListener {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 2703).isSupported) return
                textListener?.onText(statusButton.text.toString())
            }
        })

        refreshAll()
        // -1 stands for "no checkout response". The remaining seconds come from the checkout
        // response: 5 schedules a close after 5000 ms, 0 goes back at once, and -1 or any negative
        // value leaves the page open.
        var finishTime = -1
        if (CJPayCounterConfig.checkoutResponseBean != null) {
            finishTime = CJPayCounterConfig.checkoutResponseBean!!.data.cashdesk_show_conf.remain_time_s.toInt()
        }

        if (finishTime > 0) {
            finishAfterDelay((finishTime * 1000).toLong())
        } else if (finishTime == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * If the polling listener has already finished, the page shows PROCESSING with no button. The
     * exception is a "wx" trade whose counter response has trade_type "MWEB", which shows a hint
     * and closes instead. If polling has not finished, it is simply started.
     */
    override fun showLoading() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2715).isSupported) return
        if (listener != null && listener!!.isFinished()) {
            if (context != null) {
                var ptcode = tradeQueryBean?.data?.trade_info?.ptcode
                if ("wx" == ptcode) {
                    // equals is called on a nullable String, so a missing counter response or
                    // trade_type compares as false and falls through to PROCESSING.
                    if (CJPayCounterConfig.counterResponse?.data?.pay_params?.trade_type.equals("MWEB")) {
                        showMwebHint()
                        return
                    }
                }
            }

            updateStatus(PROCESSING, false, false)
            refreshAll()
        } else if (listener != null) {
            listener!!.start()
        }
    }

    /**
     * Schedules the automatic close on completeRootView's handler, so the runnable runs on the
     * main thread after the delay in milliseconds.
     */
    private fun finishAfterDelay(delay: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(delay), this, patchRedirect, false, 2722).isSupported) {
            return
        }

        completeRootView.postDelayed(object : Runnable {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun run() {
                if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2701).isSupported) {
                    return
                }

                // Skips the back press if the activity is already finishing, so a page the user
                // closed is not sent a second back event.
                if (context != null && !(context as Activity).isFinishing && context != null) {
                    (context as Activity).onBackPressed()
                }
            }
        }, delay)
    }

    /**
     * One specific gateway code ends the whole flow: polling stops, result code 108 is handed to
     * the callback centre and every tracked activity is finished. Any other code behaves like
     * showLoading, minus the MWEB hint.
     */
    override fun setToken(errorCode: String) {
        if (PatchProxy.proxy(arrayOf<Any>(errorCode), this, patchRedirect, false, 2712).isSupported) return
        when (errorCode) {
            "GW400008" -> {
                stopPolling()
                CJPayCallBackCenter.getInstance().setResultCode(108)
                CJPayFinishHelper.finishAll()
            }
            else -> {
                if (listener != null && listener!!.isFinished()) {
                    // isSetToken true makes applyStatus show the button and its shadow, but
                    // hideStatusViews then hides them again along with the amount and detail rows,
                    // leaving only the icon and text.
                    updateStatus(PROCESSING, false, true)
                    hideStatusViews()
                } else if (listener != null) {
                    listener!!.start()
                }
            }
        }

    }

    /**
     * Shows the RETURN state, which is the only state updateStatus accepts without a
     * tradeQueryBean, then strips the button, amount and detail rows.
     */
    override fun onBackPressed2() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2725).isSupported) return
        updateStatus(RETURN, false, false)
        hideStatusViews()
    }

    override fun showError() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2706).isSupported) return
        updateStatus(FAILED, false, false)
        refreshAll()
    }

    override fun refresh() {

    }

    /**
     * Shows TIMEOUT with the button visible (isSetToken true) and redraws the amount and detail
     * rows.
     */
    override fun showResult() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2708).isSupported) return
        updateStatus(TIMEOUT, true, true)
        refreshAll()
    }

    /**
     * Hides everything below the status text; nothing here reverses it, so a later refreshAll or
     * applyStatus has to make those views visible again.
     */
    private fun hideStatusViews() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2709).isSupported) return
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE
        totalValueLayout.visibility = View.GONE
        originalValueLayout.visibility = View.GONE
        paymentContentLayout.visibility = View.GONE
    }

    /**
     * Rebuilds the detail rows from scratch; removeAllViews first keeps repeated refreshes from
     * stacking duplicate rows.
     */
    private fun addPayInfoViews(infoDesc: ArrayList<TradeQueryBean.PayInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(infoDesc), this, patchRedirect, false, 2726).isSupported) {
            return
        }

        if (context == null) {
            return
        }

        paymentContentLayout.removeAllViews()

        if (infoDesc.size > 0) {
            for (i in 0 until infoDesc.size) {
                val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The row is inflated without a parent, so its root layout params are dropped; the
                // MATCH_PARENT/WRAP_CONTENT params are supplied again in addView.
                val childLayout = LayoutInflater.from(context).inflate(R.layout.cj_pay_layout_pay_status, null)
                val payInfoLeft: TextView = childLayout.findViewById(R.id.cj_pay_left_title)
                val payInfoRight: TextView = childLayout.findViewById(R.id.cj_pay_right_title)

                //动态添加支付信息
                if (!TextUtils.isEmpty(infoDesc[i].name)) {
                    payInfoLeft.text = infoDesc[i].name
                    payInfoLeft.visibility = View.VISIBLE
                } else {
                    payInfoLeft.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(infoDesc[i].desc)) {
                    payInfoRight.text = infoDesc[i].desc
                    payInfoRight.visibility = View.VISIBLE
                } else {
                    payInfoRight.visibility = View.GONE
                }

                // Only the right-hand text changes with color_type: "1" selects the highlight
                // colour, while any other value, including null, selects the default text colour.
                if ("1" == infoDesc[i].color_type) {
                    payInfoLeft.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_222222))
                    payInfoRight.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_b81))
                } else {
                    payInfoLeft.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_222222))
                    payInfoRight.setTextColor(context.resources.getColor(R.color.cj_pay_color_default_text))
                }

                paymentContentLayout.addView(childLayout, layoutParam)
            }
        }
    }

    /**
     * The detail section is visible only when the query returned at least one PayInfo; an empty
     * list hides it without touching the old child views.
     */
    private fun refreshPayInfos() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 2711).isSupported) return
        if (paymentContentLayout == null) {
            return
        }
        if (tradeQueryBean != null && tradeQueryBean!!.data.payment_desc_infos.size > 0) {
            addPayInfoViews(tradeQueryBean!!.data.payment_desc_infos)
            paymentContentLayout.visibility = View.VISIBLE
        } else {
            paymentContentLayout.visibility = View.GONE
        }
    }

    /**
     * Amount first, then detail rows; both read tradeQueryBean, so call this only after the bean
     * has been updated.
     */
    private fun refreshAll() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2727).isSupported) return
        refreshTotalValue()
        refreshPayInfos()
    }

    /**
     * Shows a toast made of two strings joined by a full-width comma, then asks fragmentCallback
     * to finish after 1500 ms, unless the activity has already gone or is finishing by then.
     */
    private fun showMwebHint() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2724).isSupported) {
            return
        }

        val s1 = context.resources.getString(R.string.cj_pay_open_webo)
        val s2 = context.resources.getString(R.string.cj_pay_goto_weixin)
        ScreenUtils.showToast(context, s1 + "，" + s2, 0)

        completeRootView.postDelayed(object : Runnable {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun run() {
                if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2700).isSupported)
                    return
                if (context == null || (context as Activity).isFinishing) return
                fragmentCallback?.onFinish()
            }
        }, 1500)
    }

    /**
     * The cast requires titleBarRootView to sit inside a LinearLayout. Reassigning layoutParams is
     * what makes the new top margin take effect, and the margin equals the status bar height so
     * the bar clears it.
     */
    private fun adjustTopMargin() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2720).isSupported) return
        val titleBarLayoutMarginTop = titleBarRootView.layoutParams as LinearLayout.LayoutParams
        titleBarLayoutMarginTop.topMargin = ScreenUtils.getStatusBarHeight(context)
        titleBarRootView.layoutParams = titleBarLayoutMarginTop
    }

    /**
     * Centres a block assumed to be 153dp tall with top padding. On a 2000 px screen at density 3,
     * 153dp is 459 px, so the padding is (2000 - 459) / 2 = 770 px after integer division.
     */
    private fun showLoadingLayout() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2716).isSupported) return
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        loadingOuterLayout.setPadding(0, (ScreenUtils.getScreenHeight(context) - ScreenUtils
                .dipToPx(context, 153f)) / 2, 0, 0)
    }

    /**
     * Central state switch. It returns without changes when context is null, or when
     * tradeQueryBean is null and the status is not RETURN; && binds tighter than ||, so RETURN
     * alone gets past a missing bean. Every accepted status hides the loading block, stops polling
     * and shows the back arrow.
     */
    private fun updateStatus(status: Int, isFromResume: Boolean, isSetToken: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(status, (if (isFromResume) 1 else 0).toByte(), (if (isSetToken) 1 else 0).toByte()), this, patchRedirect, false, 2713).isSupported) return
        if (tradeQueryBean == null && status != RETURN || context == null)
            return

        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        when (status) {
            SUCCEED -> {
                applyStatus(R.drawable.cj_pay_ic_pay_success,
                R.color.cj_pay_color_black_fd,
                context.resources.getString(R.string.cj_pay_integrated_succeed),
                isFromResume,
                isSetToken)
                // applyStatus has already set the success icon. When the new loading config is on,
                // the icon is replaced by an animated drawable. The cast assumes that resource is
                // an animation-list, and the animation is started here because AnimationDrawable
                // does not run by itself.
                if (CJPaySettingsManager.getInstance().loadingConfig.show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_pay_status_new_loading_white_drawable)
                    val animationDrawable = statusIcon.drawable as AnimationDrawable
                    animationDrawable.start()
                } else {
                    statusIcon.setImageResource(R.drawable.cj_pay_ic_pay_success)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_black_fd))
                }
            }
            PROCESSING -> applyStatus(R.drawable.cj_pay_ic_loading,
                    R.color.cj_pay_color_black_11,
                    context.resources.getString(R.string.cj_pay_integrated_processing),
                    isFromResume,
                    isSetToken)
            TIMEOUT -> applyStatus(R.drawable.cj_pay_bg_notice,
                    R.color.cj_pay_color_red_l,
                    context.resources.getString(R.string.cj_pay_integrated_timeout),
                    isFromResume,
                    isSetToken)
            FAILED -> applyStatus(R.drawable.cj_pay_ic_pay_fail,
                    R.color.cj_pay_color_black_b81,
                    context.resources.getString(R.string.cj_pay_integrated_failed),
                    isFromResume,
                    isSetToken)
            // RETURN does not use applyStatus, so the button and shadow are always shown here and
            // the text comes from the button's own context, not the wrapper's.
            RETURN -> {
                statusIcon.setImageResource(R.drawable.cj_pay_bg_notice)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_red_l))
                statusText.text = context.resources.getString(R.string.cj_pay_payment_pay_status_return)
                statusButtonShadow.visibility = View.VISIBLE
                val context = statusButton.context
                statusButton.text = context.resources.getString(R.string.cj_pay_pay_status_check)
                statusButton.visibility = View.VISIBLE
                statusButton.setOnClickListener(object : View.OnClickListener {
                    var patchRedirect: ChangeQuickRedirect? = null
                    override fun onClick(view: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 2704).isSupported) return
                        if (textListener != null) {
                            textListener!!.onText(statusButton.text.toString())
                        }
                    }
                })
            }
            else -> {
            }
        }

        // Stopping polling here means any result shown through updateStatus is final until
        // something calls listener.start() again.
        stopPolling()
        backView.visibility = View.VISIBLE
    }

    /**
     * Amounts above zero are formatted with ScreenUtils.formatAmount and shown; zero or negative
     * hides the whole amount row.
     */
    private fun refreshTotalValue() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2717).isSupported) return
        if (tradeQueryBean == null || totalValue == null || totalValueLayout == null) return
        val amount = tradeQueryBean!!.data.trade_info.amount
        if (amount > 0) {
            totalValue.text = ScreenUtils.formatAmount(amount)
            totalValueLayout.visibility = View.VISIBLE
        } else {
            totalValueLayout.visibility = View.GONE
        }
    }

    /**
     * Fills icon, icon background, status text and a "check" button whose click reports the button
     * text to textListener. isSetToken alone decides whether the button and its shadow are
     * visible.
     */
    private fun applyStatus(statusRsId: Int, bgColorId: Int, text: String, isFromResume: Boolean,
                            isSetToken: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(statusRsId, bgColorId, text, (if (isFromResume) 1 else 0).toByte(), (if (isSetToken) 1 else 0).toByte()), this, patchRedirect, false, 2719).isSupported) {
            return
        }
        statusIcon.setImageResource(statusRsId)
        statusIconLayout.setBackgroundColor(context.resources.getColor(bgColorId))
        if (context == null) return
        statusText.text = text
        statusButton.text = context.resources.getString(R.string.cj_pay_pay_status_check)
        statusButton.setOnClickListener(object : View.OnClickListener {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 2705).isSupported)
                    return
                if (textListener != null) {
                    textListener!!.onText(statusButton.text.toString())
                }
            }
        })
        if (isSetToken) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    /**
     * Besides enabling the button and picking its text colour ("#2a90d7" when enabled, "#999999"
     * when not), this is where the custom number typeface from FontUtils is applied to totalUnit,
     * if one is available.
     */
    private fun setStatusButtonEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, patchRedirect, false, 2718).isSupported) return
        if (statusButton == null) return
        statusButton.isEnabled = enabled
        val typeface = FontUtils.getTypeface(context)
        if (typeface != null) {
            totalUnit.typeface = typeface//数字字体设置
        }
        statusButton.setTextColor(Color.parseColor(if (enabled) "#2a90d7" else "#999999"))
    }

    /**
     * Falls back to the default page title when the host title is null or empty.
     */
    private fun updateTitle() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 2721).isSupported) return
        middleTitle.text =
                if (TextUtils.isEmpty(CJPayCounterConfig.hostInfo?.titleStr))
                    context.resources.getString(R.string.cj_pay_open_login_status_page_title)
                else
                    CJPayCounterConfig.hostInfo?.titleStr
    }

    /**
     * patchRedirect is a single static slot shared by every instance and checked first in each
     * guarded method.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        // Page states handled by updateStatus
        private const val SUCCEED = 1
        private const val PROCESSING = 2
        private const val TIMEOUT = 3
        private const val FAILED = 4
        private const val RETURN = 5
    }
}
