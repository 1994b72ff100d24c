/*
 * Drives a payment-status screen that switches between a loading layout and a status layout with
 * an icon, a message, an optional amount, detail text and an action button. The CounterWrapper
 * overrides all lead into the private showStatus, which picks icons, colours and texts for codes 1
 * to 5, stops polling and shows the back button. fadeOutLoading restores the loading look, while
 * showLoading and setToken either restart payChannel or, once it has finished, show the processing
 * state. Button and back-view clicks are reported as text through textListener, and hideLoading
 * can close the screen after a configured delay. context is cast to Activity throughout, so an
 * Activity must host the wrapper.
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

import com.android.ttcjpaysdk.base.CJPayActivityManager
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.activity.FontUtils
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.base.activity.ViewUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.integrated.counter.CounterResource
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig

/**
 * Every view below is looked up once, when the wrapper is built, so contentView must already hold
 * the layout that carries these ids.
 */
open class StatusWrapper(contentView: View, private val mode: Int) : CounterWrapper(contentView, mode) {
    private val completeRootView: LinearLayout = contentView.findViewById(CounterResource.CounterId.cj_pay_payment_complete_root_view)
    private val backView: ImageView = contentView.findViewById(CounterResource.CounterId.cj_pay_back_view)
    private val middleTitle: TextView = contentView.findViewById(CounterResource.CounterId.cj_pay_middle_title)
    private val statusLayout: LinearLayout = contentView.findViewById(CounterResource.CounterId.cj_pay_status_layout)
    private val statusIconLayout: FrameLayout = contentView.findViewById(CounterResource.CounterId.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(CounterResource.CounterId.cj_pay_status_icon)
    private val statusText: TextView = contentView.findViewById(CounterResource.CounterId.cj_pay_status_view)
    private val statusButton: CJPayCustomButton = contentView.findViewById(CounterResource.CounterId.cj_pay_status_button)
    private val statusButtonShadow: TextView = contentView.findViewById(CounterResource.CounterId.cj_pay_status_button_shadow)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(CounterResource.CounterId.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(CounterResource.CounterId.cj_pay_loading_layout)
    private val totalUnit: TextView = contentView.findViewById(CounterResource.CounterId.cj_pay_total_unit)
    private val totalValue: TextView = contentView.findViewById(CounterResource.CounterId.cj_pay_total_value)
    private val detailInfo: TextView = contentView.findViewById(CounterResource.CounterId.cj_pay_detail_info)

    override fun refresh() {
    }

    override fun reset() {
    }

    /**
     * Returns the screen to its loading look: it hides the completion root, restyles the title and
     * button, and shows the loading layout. showStatus later reverses the loading part.
     */
    override fun fadeOutLoading() {
        completeRootView.setVisibility(View.GONE)
        backView.setImageResource(CounterResource.CounterDrawable.cj_pay_back_icon)
        ViewUtils.applyTitleStyle(middleTitle)
        statusButton.setEnabled(true)
        setButtonEnabled(true)
        showLoadingLayout()
        // TextView.setTextSize(float) takes scaled pixels, so these three texts are 17sp.
        totalUnit.setTextSize(17f)
        totalValue.setTextSize(17f)
        statusText.setTextSize(17f)
        // The button is fixed at 231×44 dp, converted to pixels for the current screen density.
        val layoutParams = statusButton.getLayoutParams()
        layoutParams.width = ScreenUtils.dipToPx(context, 231f)
        layoutParams.height = ScreenUtils.dipToPx(context, 44f)
        statusButton.setLayoutParams(layoutParams)
        statusButton.setBackgroundDrawable(context.resources.getDrawable(CounterResource.CounterDrawable.cj_pay_button_background))
        statusButton.setTextColor(context.resources.getColor(CounterResource.CounterColor.cj_pay_button_text_color))
        detailInfo.setTextColor(context.resources.getColor(CounterResource.CounterColor.cj_pay_detail_info_color))
    }

    /**
     * On pause only the title text is refreshed.
     */
    override fun onPause() {
        updateTitle()
    }


    override fun setLoading(show: Boolean) {
    }

    /**
     * Nothing is released here. The back view only gets a listener that sends a fixed label to
     * textListener.
     */
    override fun onDestroy() {
        backView.setOnClickListener(View.OnClickListener {
            textListener?.onText("返回")
        })
    }

    private fun showLoadingLayout() {
        loadingOuterLayout.setVisibility(View.VISIBLE)
        loadingLayout.setVisibility(View.VISIBLE)
        // A 100 dp top padding pushes the loading content down from the top edge.
        loadingOuterLayout.setPadding(0, ScreenUtils.dipToPx(context, 100f), 0, 0)
    }

    /**
     * showDot is passed through to showStatusView but not read there. showButton decides whether
     * the action button and its shadow are visible.
     */
    private fun showStatus(status: Int, showDot: Boolean, showButton: Boolean) {
        // && binds tighter than ||. The method stops when context is null, or when tradeQueryBean
        // is null and the status is anything but 5. For example, status 4 with no bean returns at
        // once, while status 5 with no bean goes on.
        if (tradeQueryBean == null && status != 5 || context == null) {
            return
        }
        loadingOuterLayout.setVisibility(View.GONE)
        statusLayout.setVisibility(View.VISIBLE)
        // 1 succeeded, 2 processing, 3 timed out, 4 failed
        when (status) {
            1 -> {
                showStatusView(CounterResource.CounterDrawable.cj_pay_status_succeed_icon, CounterResource.CounterColor.cj_pay_status_succeed_background, context.resources.getString(CounterResource.CounterString.cj_pay_integrated_succeed), showDot, showButton)
                // When the new-loading setting is on, the success icon is replaced by an animation
                // that starts here. The cast requires that drawable to be an AnimationDrawable.
                val setting = CJPaySettingsManager.getInstance().getLoadingConfig()
                if (setting.show_new_loading) {
                    statusIcon.setImageResource(CounterResource.CounterDrawable.cj_pay_status_loading_animation)
                    val animationDrawable: AnimationDrawable = statusIcon.drawable as AnimationDrawable
                    animationDrawable.start()
                } else {
                    statusIcon.setImageResource(CounterResource.CounterDrawable.cj_pay_status_succeed_icon)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(CounterResource.CounterColor.cj_pay_status_succeed_background))
                }
                // The amount is shown only when it is positive, formatted by ScreenUtils. Zero or
                // a negative amount hides both the value and its unit.
                if (tradeQueryBean!!.data.trade_info.amount > 0) {
                    totalValue.text = ScreenUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                    totalValue.visibility = View.VISIBLE
                    totalUnit.visibility = View.VISIBLE
                } else {
                    totalValue.visibility = View.GONE
                    totalUnit.visibility = View.GONE
                }
            }
            2 -> {
                showStatusView(CounterResource.CounterDrawable.cj_pay_status_processing_icon, CounterResource.CounterColor.cj_pay_status_background, context.resources.getString(CounterResource.CounterString.cj_pay_integrated_processing), showDot, showButton)
                updateDetailInfo()
            }
            3 -> {
                showStatusView(CounterResource.CounterDrawable.cj_pay_status_timeout_icon, CounterResource.CounterColor.cj_pay_status_background, context.resources.getString(CounterResource.CounterString.cj_pay_integrated_timeout), showDot, showButton)
                updateDetailInfo()
            }
            4 -> {
                showStatusView(CounterResource.CounterDrawable.cj_pay_status_failed_icon, CounterResource.CounterColor.cj_pay_status_background, context.resources.getString(CounterResource.CounterString.cj_pay_integrated_failed), showDot, showButton)
                updateDetailInfo()
            }
            // Status 5 sets its views directly instead of going through showStatusView. Its button
            // and shadow are therefore always visible, and its button label is read through the
            // button's own context.
            5 -> {
                statusIcon.setImageResource(CounterResource.CounterDrawable.cj_pay_status_timeout_icon)
                statusIconLayout.setBackgroundColor(context.resources.getColor(CounterResource.CounterColor.cj_pay_status_background))
                statusText.text = context.resources.getString(CounterResource.CounterString.cj_pay_integrated_other_status)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(CounterResource.CounterString.cj_pay_integrated_button_text)
                statusButton.visibility = View.VISIBLE
                statusButton.setOnClickListener(View.OnClickListener {
                    textListener?.onText(statusButton.text.toString())
                })
                updateDetailInfo()
            }
        }
        // Polling stops after every call that passes the guard, even for a code outside 1 to 5.
        // Such a code only hides the loading layout and shows the status layout.
        stopPolling()
        backView.setVisibility(View.VISIBLE)
    }

    /**
     * For the non-success states, the amount is hidden and the trade's status message appears as
     * detail text. An empty message hides the detail view, and a missing bean leaves it as it was.
     */
    private fun updateDetailInfo() {
        totalValue.visibility = View.GONE
        totalUnit.visibility = View.GONE
        if (detailInfo != null && tradeQueryBean != null) {
            if (!TextUtils.isEmpty(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)) {
                detailInfo.text = tradeQueryBean!!.data.trade_info.trade_status_desc_msg
                detailInfo.setTextColor(detailInfo.context.resources.getColor(CounterResource.CounterColor.cj_pay_status_desc_color))
                detailInfo.visibility = View.VISIBLE
            } else {
                detailInfo.visibility = View.GONE
            }
        }
        // The margins are written to the existing LayoutParams object: 8 dp above and 4 dp below
        // the detail text.
        val params = detailInfo.layoutParams as LinearLayout.LayoutParams
        params.topMargin = ScreenUtils.dipToPx(context, 8f)
        params.bottomMargin = ScreenUtils.dipToPx(context, 4f)
    }

    /**
     * Open so that subclasses can change how a status is drawn. The icon and its background are
     * set before the null-context check, and the texts only after it.
     */
    open fun showStatusView(iconId: Int, bgColor: Int, defaultStatusStr: String, showDot: Boolean, showButton: Boolean) {
        statusIcon.setImageResource(iconId)
        statusIconLayout.setBackgroundColor(context.resources.getColor(bgColor))
        if (context == null) {
            return
        }
        statusText.text = defaultStatusStr
        statusButton.text = context.resources.getString(CounterResource.CounterString.cj_pay_integrated_button_text)
        // A tap sends the button's current label, not a fixed code, to textListener.
        statusButton.setOnClickListener(View.OnClickListener {
            textListener?.onText(statusButton.text.toString())
        })
        if (showButton) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    /**
     * If an amount typeface is available, it is applied to the unit and value first. The button is
     * then enabled and made visible whatever the value of enabled.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        if (statusButton == null) {
            return
        }
        val tf = FontUtils.getAmountTypeface(context)
        if (tf != null) {
            totalUnit.typeface = tf
            totalValue.typeface = tf
        }
        statusButton.isEnabled = enabled
        statusButton.visibility = View.VISIBLE
    }

    override fun showError() {
        showStatus(4, false, false)
    }

    override fun onBackPressed2() {
        showStatus(5, false, false)
    }

    /**
     * The error code decides whether the whole flow ends or the payment channel is retried.
     */
    override fun setToken(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                // For this code, polling stops, result code 108 is stored in the callback centre,
                // and every activity tracked by CJPayActivityManager is finished.
                stopPolling()
                CJPayCallBackCenter.getInstance().setResultCode(108)
                CJPayActivityManager.finishAll()
            }
            else -> {
                // A channel that has already finished is not restarted. The processing state is
                // shown with its button instead. A null payChannel does nothing in either branch.
                if (payChannel?.isFinished() == true) {
                    showStatus(2, false, true)
                    return
                }
                payChannel?.start()
            }
        }
    }

    /**
     * This follows the same finished-or-restart rule as the non-matching branch of setToken.
     */
    override fun showLoading() {
        if (payChannel?.isFinished() == true) {
            showStatus(2, false, true)
            return
        }
        payChannel?.start()

    }

    /**
     * Shows the success state, then uses the checkout config's remaining time to decide whether
     * the screen closes itself.
     */
    override fun hideLoading() {
        showStatus(1, false, false)
        // -1 means no checkout config. Like any negative value, it leaves the screen open.
        var autoCloseInterval = -1
        if (CJPayCounterConfig.checkoutResponseBean != null) {
            autoCloseInterval = CJPayCounterConfig.checkoutResponseBean.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        // Seconds become milliseconds, so remain_time_s = 3 schedules a back press after 3000 ms.
        // A value of 0 presses back at once.
        if (autoCloseInterval > 0) {
            scheduleAutoClose((autoCloseInterval * 1000).toLong())
        } else if (autoCloseInterval == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Only this entry point passes showDot as true. It shows the timed-out state with its button.
     */
    override fun showResult() {
        showStatus(3, true, true)
    }

    /**
     * The host's title is used when it is non-empty. Otherwise the default title string is shown.
     */
    open fun updateTitle() {
        middleTitle.text = if (!TextUtils.isEmpty(CJPayCounterConfig.hostInfo?.titleStr)) {
            CJPayCounterConfig.hostInfo?.titleStr
        } else {
            context.resources.getString(CounterResource.CounterString.cj_pay_integrated_default_title)
        }
    }

    /**
     * The delayed action is posted on completeRootView, so it runs on that view's UI thread after
     * delayMillis.
     */
    private fun scheduleAutoClose(delayMillis: Long) {
        completeRootView.postDelayed(Runnable {
            // The Activity is checked again when the delay ends, so a screen that is already
            // finishing does not get a back press.
            if (context != null && !(context as Activity).isFinishing() && context != null) {
                (context as Activity).onBackPressed()
            }
        }, delayMillis)
    }
}
