/*
 * Shows the result of a trade in the integrated counter. View references are looked up once from
 * the content view. The overridden wrapper callbacks all end in showTradeStatus with a numeric
 * status code: showLoading, hideLoading, showError, showResult, setToken and onBackPressed2.
 * showTradeStatus hides the loading area and shows the status layout. For each code it sets an
 * icon, a background color and a text, either through showStatusResult or directly, then fills the
 * paid amount or the detail message from tradeQueryBean. Success schedules a delayed back press,
 * and the MWEB pending case schedules a fragmentCallback notice; both are posted on
 * completeRootLayout.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayActivityManager as CJPayPageUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.activity.FontUtils
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig

/**
 * Open so subclasses can override showStatusResult and updateTitle; containerType is handed
 * straight to CounterWrapper.
 */
open class TradeStatusWrapper(contentView: View, private val containerType: Int) : CounterWrapper(contentView, containerType) {

    /**
     * Every view is resolved in the property initializers, so the content view must contain each
     * of these ids, or assigning a null result to these non-null properties throws during
     * construction.
     */
    private var backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private var titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private var statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private var statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private var statusIconView: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private var statusTextLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_text_layout)
    private var statusTextView: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private var statusButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_status_button)
    private var statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
    private var completeRootLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private var loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private var loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
    private var totalUnitView: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private var totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private var detailInfoView: TextView = contentView.findViewById(R.id.cj_pay_detail_info)

    /**
     * No-op here, yet showTradeStatus and setToken call it, so an override in a subclass runs at
     * those points.
     */
    override fun refresh() {
        //do nothing
    }

    override fun setLoading(isShown: Boolean) {
        //do nothing
    }

    /**
     * Restores the back icon, enables and shows the status button, then reveals the loading area.
     */
    override fun fadeOutLoading() {
        backView.setImageResource(R.drawable.cj_pay_back_icon)
        statusButton.isEnabled = true
        setConfirmButtonEnabled(true)
        showLoadingView2()
    }

    /**
     * The title is re-read on every pause, so a changed host title shows up after the page pauses.
     */
    override fun onPause() {
        updateTitle()
    }

    override fun reset() {
    }

    /**
     * Installs a back-view listener that reports the fixed back label to textListener; nothing is
     * released here.
     */
    override fun onDestroy() {
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                textListener?.onText("返回")
            }
        })
    }

    private fun showLoadingView2() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // The top inset is 100 dp converted for the screen density, e.g. 300 px at density 3.
        loadingOuterLayout.setPadding(0, ScreenUtils.dipToPx(context, 100.toFloat()), 0, 0)
    }

    /**
     * Judging by the string resources, codes 1 to 5 mean succeeded, processing, timeout, failed
     * and canceled; any other code only swaps loading for the status layout and shows the back
     * view. isShown decides whether showStatusResult shows the status button.
     */
    private fun showTradeStatus(status: Int, isText: Boolean, isShown: Boolean) {
        // Operator precedence makes this (no bean and not 5) or no context. Code 5 is the only one
        // allowed without a tradeQueryBean because that branch never dereferences it.
        if (tradeQueryBean == null && status != 5 || context == null) {
            return
        }
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        when (status) {
            1 -> {
                val iconResourceId = R.drawable.cj_pay_status_succeed_icon
                val backgroundColor = R.color.cj_pay_status_succeed_bg
                val statusText = context.resources.getString(R.string.cj_pay_integrated_succeed)
                showStatusResult(iconResourceId, backgroundColor, statusText, isText, isShown)
                // This replaces the icon that showStatusResult just set. The cast requires the
                // animation resource to be an AnimationDrawable.
                if (CJPaySettingsManager.getInstance().getLoadingConfig().show_new_loading) {
                    statusIconView.setImageResource(R.drawable.cj_pay_status_succeed_animation)
                    (statusIconView.drawable as AnimationDrawable).start()
                } else {
                    statusIconView.setImageResource(R.drawable.cj_pay_status_succeed_icon)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_status_succeed_bg))
                }
                // A positive amount shows the formatted value with its unit. Zero or a negative
                // amount hides both, e.g. amount 0 leaves only icon and text.
                if (tradeQueryBean!!.data.trade_info.amount > 0L) {
                    totalValueView.text = ScreenUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                    totalValueView.visibility = View.VISIBLE
                    totalUnitView.visibility = View.VISIBLE
                } else {
                    totalValueView.visibility = View.GONE
                    totalUnitView.visibility = View.GONE
                }
            }

            2 -> {
                if (context != null) {
                    // Only ptcode "wx" together with trade_type "MWEB" switches to the pending
                    // layout. It schedules onMwebPending after 1500 ms and returns early, skipping
                    // the generic processing icon and detail text.
                    if (tradeQueryBean?.data?.trade_info?.ptcode == "wx") {
                        val targetType = CJPayCounterConfig.counterResponse?.data?.pay_params?.trade_type
                        if (targetType == "MWEB") {
                            showMwebPendingStatus()
                            refreshAfterDelay()
                            refresh()
                            backView.visibility = View.VISIBLE
                            return
                        }
                    }
                }
                val iconResourceId = R.drawable.cj_pay_status_processing_icon
                val backgroundColor = R.color.cj_pay_status_processing_bg
                val statusText = context.resources.getString(R.string.cj_pay_integrated_processing)
                showStatusResult(iconResourceId, backgroundColor, statusText, isText, isShown)
                updateDetailInfo()
            }

            3 -> {
                val timeoutIcon = R.drawable.cj_pay_status_warning_icon
                val timeoutBkg = R.color.cj_pay_status_warning_bg
                val timeoutText = context.resources.getString(R.string.cj_pay_integrated_timeout)
                showStatusResult(timeoutIcon, timeoutBkg, timeoutText, isText, isShown)
                updateDetailInfo()
            }

            4 -> {
                val failIcon = R.drawable.cj_pay_status_failed_icon
                val failBkg = R.color.cj_pay_status_failed_bg
                val failText = context.resources.getString(R.string.cj_pay_integrated_failed)
                showStatusResult(failIcon, failBkg, failText, isText, isShown)
                updateDetailInfo()
            }

            // Cancel bypasses showStatusResult, so the button and its shadow are shown whatever
            // isShown says.
            5 -> {
                statusIconView.setImageResource(R.drawable.cj_pay_status_warning_icon)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_status_warning_bg))
                statusTextView.text = context.resources.getString(R.string.cj_pay_integrated_canceled)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_status_button_text)
                statusButton.visibility = View.VISIBLE
                statusButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        textListener?.onText(statusButton.text.toString())
                    }
                })
                updateDetailInfo()
            }
        }
        // Reached by every code except the MWEB early return, which performs these two steps
        // itself.
        refresh()
        backView.visibility = View.VISIBLE
    }

    /**
     * The amount views are hidden before the null check, so they stay hidden even when no bean
     * exists. In that case the detail view keeps whatever it showed before.
     */
    private fun updateDetailInfo() {
        totalValueView.visibility = View.GONE
        totalUnitView.visibility = View.GONE
        if (detailInfoView == null || tradeQueryBean == null) {
            return
        }
        // An empty or null trade_status_desc_msg hides the detail view instead of showing blank
        // text.
        if (!TextUtils.isEmpty(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)) {
            detailInfoView.text = tradeQueryBean!!.data.trade_info.trade_status_desc_msg
            detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_detail_info_text))
            detailInfoView.visibility = View.VISIBLE
        } else {
            detailInfoView.visibility = View.GONE
        }
    }

    /**
     * Hides the status text, the button and its shadow. The detail view shows the pending title
     * and description on two lines in the pending text color.
     */
    private fun showMwebPendingStatus() {
        statusIconView.setImageResource(R.drawable.cj_pay_status_wx_pending_icon)
        statusTextLayout.visibility = View.GONE
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE
        if (detailInfoView.context != null) {
            detailInfoView.text = detailInfoView.context.resources.getString(R.string.cj_pay_wx_pending_title) + "\n" + detailInfoView.context.resources.getString(R.string.cj_pay_wx_pending_desc)
            detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_wx_pending_text))
            detailInfoView.visibility = View.VISIBLE
        }
    }

    /**
     * Icon and background are set before the context check. The button's click forwards its
     * current label to textListener, and isShown toggles the button and its shadow together.
     */
    open fun showStatusResult(iconResourceId: Int, bgColor: Int, defaultStatusStr: String, isText: Boolean, isShown: Boolean) {
        statusIconView.setImageResource(iconResourceId)
        statusIconLayout.setBackgroundColor(context.resources.getColor(bgColor))
        if (context == null) {
            return
        }
        statusTextView.text = defaultStatusStr
        statusButton.text = context.resources.getString(R.string.cj_pay_status_button_text)
        statusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                textListener?.onText(statusButton.text.toString())
            }
        })
        if (isShown) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    /**
     * Applies the counter typeface to the amount unit only when FontUtils returns one, then
     * enables and shows the status button.
     */
    private fun setConfirmButtonEnabled(isEnabled: Boolean) {
        if (statusButton == null) {
            return
        }
        val cjPayFont = FontUtils.getTypeface(context)
        if (cjPayFont != null) {
            totalUnitView.typeface = cjPayFont
        }
        statusButton.isEnabled = isEnabled
        statusButton.visibility = View.VISIBLE
    }

    override fun onBackPressed2() {
        // Branch 5 does not read these flags.
        showTradeStatus(5, false, false)
    }

    /**
     * "GW400008" refreshes, reports 108 to the callback center and finishes all pages. Any other
     * code shows processing with the button if payChannel has finished, or else starts payChannel;
     * a null payChannel does nothing.
     */
    override fun setToken(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                refresh()
                CJPayCallBackCenter.getInstance().notifyCallback(108)
                CJPayPageUtils.finishAll()
            }
            else -> {
                if (payChannel != null && payChannel!!.isFinished()) {
                    showTradeStatus(2, false, true)
                    return
                }
                if (payChannel != null) {
                    payChannel?.start()
                }
            }
        }
    }

    /**
     * Same decision as the non-matching branch of setToken: a finished channel shows processing
     * with the button, and an unfinished one is started.
     */
    override fun showLoading() {
        if (payChannel != null && payChannel!!.isFinished()) {
            showTradeStatus(2, false, true)
            return
        }
        if (payChannel != null) {
            payChannel!!.start()
        }
    }

    override fun showError() {
        showTradeStatus(4, false, false)
    }

    override fun hideLoading() {
        // The success state is drawn before the countdown is read, so it shows even when the page
        // leaves at once.
        showTradeStatus(1, false, false)

        //展示成功后 开始倒计时后退到主页面
        var remainTimeS = -1
        // Without a checkout response the value stays -1 and the page stays open. remain_time_s 3
        // gives a back press after 3000 ms, and 0 presses back immediately.
        if (CJPayCounterConfig.checkoutResponseBean != null) {
            remainTimeS = CJPayCounterConfig.checkoutResponseBean.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        if (remainTimeS > 0) {
            finishAfterDelay((remainTimeS * 1000).toLong())
        } else if (remainTimeS == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    override fun showResult() {
        showTradeStatus(3, true, true)
    }

    open fun updateTitle() {
        // A non-empty host title wins; otherwise the default counter title resource is used.
        titleView.text = if (!TextUtils.isEmpty(CJPayCounterConfig.hostInfo?.titleStr)) CJPayCounterConfig.hostInfo?.titleStr
                else context.resources.getString(R.string.cj_pay_integrated_title)
    }

    /**
     * Runs through completeRootLayout's handler. The finishing check keeps a page that is already
     * closing from receiving a second back press, and context must be an Activity for the cast.
     */
    private fun finishAfterDelay(delay: Long) {
        completeRootLayout.postDelayed(object : Runnable {
            override fun run() {
                if (context != null && !(context as Activity).isFinishing) {
                    if (context != null) {
                        (context as Activity).onBackPressed()
                    }
                }
            }
        }, delay)
    }

    /**
     * Waits 1500 ms before telling the fragment about the pending MWEB payment, and skips the call
     * if the Activity is finishing by then.
     */
    private fun refreshAfterDelay() {
        completeRootLayout.postDelayed(object : Runnable {
            override fun run() {
                if (context != null && !(context as Activity).isFinishing) {
                    fragmentCallback?.onMwebPending()
                }
            }
        }, 1500)
    }
}
