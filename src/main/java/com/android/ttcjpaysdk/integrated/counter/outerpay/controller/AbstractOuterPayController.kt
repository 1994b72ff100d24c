/*
 * Drives the screen shown while another app hands a payment to this counter: it reads payment
 * parameters from the launching intent, finds the brand and loading views, animates three loading
 * dots, and then reacts to the payment result. A caller first runs showLoadingView, which calls
 * initViews and then starts the dot animator; subclasses supply payChannel and onPayFinished and
 * may extend initViews to fill in brand info. handlePayResult moves the result onto the UI thread.
 * There the dots fade out, and then either the brand views animate in and tracking events are
 * sent, or an error dialog reports failure to the outer pay callback and closes the activity.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.base.imageloader.CJPayImageLoader
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.util.ActivityUtils
import com.android.ttcjpaysdk.base.util.DimenUtils
import com.android.ttcjpaysdk.integrated.counter.CounterResource
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.OuterPayConfig
import com.android.ttcjpaysdk.integrated.counter.outerpay.PayResultCodes
import com.android.ttcjpaysdk.integrated.counter.utils.CashierEventHelper
import org.json.JSONObject

/**
 * Both constructor arguments may be null; initViews, showErrorDialog and startLoadingAnimation
 * return early without the activity or root view, and other view work goes through safe calls.
 */
abstract class AbstractOuterPayController(private val rootView: View?, private val activity: Activity?) {
    /**
     * Holds the view with the brand_loading_layout id; fadeOutLoading fades it out and then sets
     * it GONE.
     */
    private var containerLayout: LinearLayout? = null
    /**
     * Built on the first showErrorDialog call and reused afterwards, so its title and button
     * action come from that first call.
     */
    private var errorDialog: CJPayCommonDialog? = null
    /**
     * Keeps the one dot animator so a restart, finishWithResult, stopLoadingAnimation or
     * fadeOutLoading can end it.
     */
    private var loadingAnimator: ValueAnimator? = null
    /**
     * Set when initViews runs and subtracted from the current time in sendLoadingTime.
     */
    private var startTime: Long = 0
    /**
     * Holds the view with the brand_info_layout id, which updateResultViews reveals and
     * playEnterAnimation moves into place.
     */
    private var loadingLayout: LinearLayout? = null
    /**
     * Filled only by initViews and stays null when the intent carries no Uri extra, so subclasses
     * must null-check it.
     */
    var payParams: Map<String, String>? = null
        private set
    private var titleView: TextView? = null
    private var iconView: ImageView? = null
    /**
     * Set by subclasses from the parsed parameters; 0 when no value was given.
     */
    var createTime: Long = 0
    var coldStart: String = ""
        set(value) {
            field = value
        }
    var token: String? = ""

    /**
     * Empty here; subclasses return their channel name, which initViews passes to OuterPayConfig.
     */
    open val payChannel: String
        get() {
            return ""
        }

    /**
     * Subclasses that override this must call super first, because payParams and the view fields
     * are assigned here.
     */
    open fun initViews() {
        activity ?: return
        this.startTime = System.currentTimeMillis()
        val payDataUri = activity.intent?.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")
        if (payDataUri != null) {
            this.payParams = CJOuterPayManager.parseUriParams(payDataUri)
        }
        // This uses coldStart as it is at this moment; the subclass override fills coldStart from
        // the parameters only after this call returns.
        OuterPayConfig.setOuterAppInfo(this.payChannel, this.coldStart)
        this.rootView?.setBackgroundColor(
            activity.resources.getColor(
                CounterResource.CounterColor.outer_pay_bg
            )
        )
        this.loadingLayout =
            this.rootView?.findViewById(CounterResource.CounterId.brand_info_layout)
        this.iconView =
            this.rootView?.findViewById(CounterResource.CounterId.brand_avatar_iv)
        this.titleView =
            this.rootView?.findViewById(CounterResource.CounterId.brand_name_tv)
        this.containerLayout =
            this.rootView?.findViewById(CounterResource.CounterId.brand_loading_layout)
    }

    /**
     * Subclasses map the integer code to a result pair, report it and close the activity.
     */
    abstract fun onPayFinished(code: Int, extra: String)

    /**
     * The views must be looked up before the animator starts, because the animator's listener
     * captures the dot views.
     */
    fun showLoadingView() {
        initViews()
        this.rootView?.visibility = View.VISIBLE
        startLoadingAnimation()
    }

    /**
     * errCode is not used in building the dialog; an empty errorMsg falls back to the default
     * error string as the title.
     */
    fun showErrorDialog(errCode: String, errorMsg: String, action: () -> Unit) {
        activity ?: return
        if (this.errorDialog == null) {
            this.errorDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(activity).setTitle(
                    if (TextUtils.isEmpty(errorMsg)) activity.getString(CounterResource.CounterString.default_error_msg) else errorMsg
                ).setContent("").setLeftBtnStr("").setRightBtnStr("")
                    .setSingleBtnStr(activity.getString(CounterResource.CounterString.dialog_confirm))
                    .setLeftBtnListener(null as View.OnClickListener?).setRightBtnListener(null as View.OnClickListener?)
                    .setSingleBtnListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The dialog is dismissed before the caller's action runs, because
                            // that action may finish the activity.
                            errorDialog?.dismiss()
                            action.invoke()
                        }
                    }
                    ).setWidth(0).setHeight(0).setLeftBtnColor(activity.resources.getColor(CounterResource.CounterColor.dialog_primary_text))
                    .setLeftBtnBold(false).setRightBtnColor(activity.resources.getColor(CounterResource.CounterColor.dialog_secondary_text))
                    .setRightBtnBold(false).setSingleBtnColor(activity.resources.getColor(CounterResource.CounterColor.dialog_secondary_text))
                    .setSingleBtnBold(false).setThemeResId(CounterResource.CounterStyle.common_dialog)
            )
        }
        this.errorDialog?.let { ActivityUtils.showIfActive(it, activity) }
    }

    /**
     * Only non-empty values tag a view with 1, and updateResultViews reveals only tagged views, so
     * missing brand info keeps those views hidden.
     */
    fun showBrandInfo(nickName: String?, avatar: String?) {
        if (nickName != null && nickName.isNotEmpty()) {
            this.titleView?.tag = 1
            this.titleView?.text = nickName
        }
        if (avatar != null && avatar.isNotEmpty()) {
            this.iconView?.tag = 1
            CJPayImageLoader.getInstance().loadImage(activity, avatar, iconView)
        }
    }

    /**
     * Reports the given pair to the outer pay callback, then closes the activity; ending the
     * animator is posted to the UI thread, while finish is called directly.
     */
    fun finishWithResult(result: Pair<String, String>) {
        CJPayCallBackCenter.getInstance().getOuterPayCallback()?.onPayResult(PayResultCodes.buildResultJson(result))
        activity?.runOnUiThread { loadingAnimator?.end() }
        activity?.finish()
    }

    /**
     * Safe to call from any thread: the work is posted to the UI thread through PayResultRunnable.
     */
    fun handlePayResult(result: Boolean, errorCode: String, errorMsg: String) {
        activity?.runOnUiThread(PayResultRunnable(result, errorCode, errorMsg))
    }

    /**
     * Reports the elapsed milliseconds since initViews, for example startTime 1000 and now 2500
     * give 1500; a failing put leaves that field out, and the event is still sent.
     */
    private fun sendLoadingTime() {
        val loadingTime: JSONObject = JSONObject()
        try {
            loadingTime.put("loading_time", System.currentTimeMillis() - this.startTime)
            loadingTime.put("result", "0")
            loadingTime.put("douyin_version", ScreenUtils.getDouyinVersion(this.activity))
        } catch (e: Exception) {
        }

        CashierEventHelper.reportEvent("wallet_cashier_opendouyin_loading", loadingTime)
    }

    /**
     * Builds the result event; the shown success path passes "1" with an empty code and message.
     */
    private fun trackPayResult(result: String, errorCode: String, errorMessage: String) {
        val params: JSONObject = JSONObject()
        try {
            params.put("result", result)
            params.put("error_code", errorCode)
            params.put("error_message", errorMessage)
            params.put("douyin_version", ScreenUtils.getDouyinVersion(this.activity))
        } catch (e: Exception) {
        }

        CashierEventHelper.reportEvent("wallet_cashier_douyincashier_result", params)
    }

    /**
     * Either tagged view makes loadingLayout visible; the enter animation runs whenever
     * loadingLayout ends up visible, including when it already was.
     */
    private fun updateResultViews() {
        // Only views that received brand info (tagged with 1) are shown.
        val shownTitle: TextView? = this.titleView?.takeIf { it.tag == 1 }
        if (shownTitle != null) {
            shownTitle.visibility = View.VISIBLE
            this.loadingLayout?.visibility = View.VISIBLE
        }
        val shownIcon: ImageView? = this.iconView?.takeIf { it.tag == 1 }
        if (shownIcon != null) {
            shownIcon.visibility = View.VISIBLE
            this.loadingLayout?.visibility = View.VISIBLE
        }
        if (this.loadingLayout?.visibility == View.VISIBLE) {
            playEnterAnimation()
        }
    }

    /**
     * Returns without animating if the layout is missing or the activity is no longer alive.
     */
    private fun playEnterAnimation() {
        loadingLayout ?: return
        if (!ActivityUtils.isActivityAlive(activity)) return
        // Mode 0 is UNSPECIFIED, so measuring gives the layout's natural size, which the offsets
        // below need before it has been laid out.
        val widthMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(-2, 0)
        val heightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(-2, 0)
        loadingLayout?.measure(widthMeasureSpec, heightMeasureSpec)
        val spec: Float = 0.8f
        // The four-argument ScaleAnimation pivots at the top-left corner, so shifting right by 10%
        // of the width keeps the shrunken view centered; a width of 500px starts it 50px to the
        // right.
        val translateDxFrom: Float =
            this.loadingLayout!!.measuredWidth * (1 - spec) / 2.0f
        // The view starts near the middle of the screen and slides up to its place; for example, a
        // screen height of 2000, a measured height of 200, a status bar of 60 and 88dp equal to
        // 264px give 1000 − 80 − 60 − 264 = 596px.
        val translateDyFrom: Float =
            (ScreenUtils.getScreenHeight(activity) / 2).toFloat() -
                this.loadingLayout!!.measuredHeight * spec / 2.0f -
                ScreenUtils.getStatusBarHeight(this.activity) -
                DimenUtils.dpToPx(88.0f, this.activity)
        val translate: TranslateAnimation = TranslateAnimation(
            translateDxFrom,
            0.0f,
            translateDyFrom,
            0.0f
        )
        translate.setDuration(300)
        val scale: ScaleAnimation = ScaleAnimation(
            spec,
            1f,
            spec,
            1f
        )
        scale.setDuration(300)
        val alpha: AlphaAnimation = AlphaAnimation(0f, 1f)
        alpha.setDuration(300)
        // Passing true makes all three animations share the interpolator set below, and all three
        // run for 300ms together.
        val animationSet: AnimationSet = AnimationSet(true)
        animationSet.addAnimation(scale)
        animationSet.addAnimation(translate)
        animationSet.addAnimation(alpha)
        animationSet.setInterpolator(AccelerateDecelerateInterpolator())
        // Keeps the final state (full size, no offset, opaque) after the set ends.
        animationSet.setFillAfter(true)
        this.loadingLayout?.startAnimation(animationSet)
    }

    /**
     * Returns without animating if the root view or activity is missing.
     */
    private fun startLoadingAnimation() {
        val rootView = this.rootView ?: return
        val dots = ArrayList<ImageView>()
        dots.add(rootView.findViewById(CounterResource.CounterId.dy_brand_loading_dot_iv1))
        dots.add(rootView.findViewById(CounterResource.CounterId.dy_brand_loading_dot_iv2))
        dots.add(rootView.findViewById(CounterResource.CounterId.dy_brand_loading_dot_iv3))
        activity ?: return
        // With the linear interpolator and integer truncation, values 0, 1 and 2 each last about
        // 250ms of the 750ms cycle; 3 is reached only at the very end, and then no dot is
        // highlighted.
        val animator = ValueAnimator.ofInt(0, 3)
        animator.setDuration(750)
        // -1 is ValueAnimator.INFINITE, so the animator runs until something calls end on it.
        animator.setRepeatCount(-1)
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Resets every dot, then highlights the dot at the current animated index.
                for (dot in dots) {
                    // setBackground exists from API 16; older releases fall back to the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        dot.background =
                            activity.resources.getDrawable(CounterResource.CounterDrawable.loading_dot_normal)
                        val index = animation.animatedValue as Int
                        if (0 <= index && 2 >= index) {
                            dots.get(animation.animatedValue as Int).background =
                                activity.resources.getDrawable(CounterResource.CounterDrawable.loading_dot_selected)
                        }
                    } else {
                        dot.setBackgroundDrawable(
                            activity.resources.getDrawable(
                                CounterResource.CounterDrawable.loading_dot_normal
                            )
                        )
                        val index = animation.animatedValue as Int
                        if (0 <= index && 2 >= index) {
                            dots.get(animation.animatedValue as Int).setBackgroundDrawable(
                                activity.resources.getDrawable(CounterResource.CounterDrawable.loading_dot_selected)
                            )
                        }
                    }
                }
            }
        })
        // Ending the previous animator first keeps two animators from driving the same dots.
        loadingAnimator?.end()
        loadingAnimator = animator
        animator.start()
    }

    /** Ends the endlessly repeating dot animator; the screen calls it when it is destroyed. */
    fun stopLoadingAnimation() {
        loadingAnimator?.end()
    }

    /**
     * Stops the dot cycle, then fades the container out over 200ms and hides it only when the fade
     * ends.
     */
    private fun fadeOutLoading() {
        this.loadingAnimator?.end()
        val fadeOutAnimation: AlphaAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.setDuration(200)
        fadeOutAnimation.setInterpolator(AccelerateDecelerateInterpolator())
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                containerLayout?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        this.containerLayout?.startAnimation(fadeOutAnimation)
    }

    /**
     * Runs on the UI thread through handlePayResult; the loading fade always starts first,
     * whatever the result.
     */
    private inner class PayResultRunnable(
        private val success: Boolean,
        private val errorCode: String,
        private val errorMsg: String
    ) : Runnable {
        override fun run() {
            this@AbstractOuterPayController.fadeOutLoading()
            if (this.success) {
                this@AbstractOuterPayController.updateResultViews()
                this@AbstractOuterPayController.sendLoadingTime()
                this@AbstractOuterPayController.trackPayResult("1", "", "")
            } else {
                // On failure the dialog's confirm action reports orderFailed to the outer pay
                // callback and closes the activity, so the caller gets no result until the user
                // confirms.
                this@AbstractOuterPayController.showErrorDialog(
                    this.errorCode,
                    this.errorMsg,
                    {
                        CJPayCallBackCenter.getInstance().getOuterPayCallback()
                            ?.onPayResult(PayResultCodes.buildResultJson(PayResultCodes.orderFailed))
                        this@AbstractOuterPayController.activity?.finish()
                    })
            }
        }
    }

}
