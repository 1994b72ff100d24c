/*
 * Opens an outer payment flow from a Uri passed in the intent and routes its outcome back to the
 * outer pay callback. handleIntent parses the Uri's query, picks an outer pay controller, shows
 * loading and asks the presenter to create an order with the token. The presenter answers through
 * getPayParamsSuccess or getPayParamsFailure. A valid answer either opens the cashier through the
 * payment manager or starts CJPayCounterActivity, and the outcome comes back later as a finish or
 * result event. Every error path goes through showErrorDialog, which reports the elapsed time
 * since handleIntent set startTime and then finishes the activity on confirm.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCounterConfig
import com.android.ttcjpaysdk.base.CJPayCallBackCenter as CallBackCenter
import com.android.ttcjpaysdk.base.event.CJPayEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayResultEvent
import com.android.ttcjpaysdk.base.mvp.presenter.MvpPresenter
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder
import com.android.ttcjpaysdk.integrated.counter.data.CJPayPayParamsResponse
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.AbstractOuterPayController
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.BrowserOuterPayController
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.OuterPayController
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayOuterCounterPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CashierEventHelper
import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback
import com.android.ttcjpaysdk.base.utils.CJPayViewUtils
import com.android.ttcjpaysdk.payment.CJPayPaymentManager
import org.json.JSONObject

class CJPayOuterCounterActivity: MvpBaseActivity<CJPayOuterCounterPresenter>(), CJPayCounterContract.View {
    private lateinit var rootView: View
    private lateinit var loadingView: CJPayTextLoadingView
    private lateinit var payInfo: TextView
    /**
     * Stays null unless the intent carries a Uri, and every use is null-safe, so without one the
     * result and destroy paths simply skip the controller.
     */
    private var outerPayController: AbstractOuterPayController? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initConfig()
        CJPayViewUtils.initStatusBar(this)
        // handleIntent reads rootView and loadingView, which are lateinit and only set in
        // initViews, so it has to run after the views are initialized.
        handleIntent()
    }

    private fun initConfig() {
        // When no config is held, the safe call skips the transparent-activity setup and nothing
        // else changes.
        CounterDataHolder.config?.initTransParentActivity(this)
    }

    override fun initViews() {
        rootView = findViewById(R.id.root_layout)
        rootView.setBackgroundColor(resources.getColor(R.color.cj_pay_outer_counter_background))
        CJPayViewUtils.fitStatusBar(this, rootView)
        loadingView = findViewById(R.id.cj_pay_activity_loading_view)
        payInfo = findViewById(R.id.tv_outer_pay_info)
    }

    override fun initActions() {
        //Empty Implementation
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_activity_outer_counter
    }

    override fun createMvpPresenter(): MvpPresenter<*> {
        return CJPayOuterCounterPresenter()
    }

    override fun listEvents(): Array<Class<out CJPayEvent>> {
        return arrayOf(CJPayFinishEvent::class.java, CJPayResultEvent::class.java)
    }

    /**
     * Set at the start of handleIntent and read by reportLoading to measure how long the flow took
     * before an error dialog appeared.
     */
    private var startTime: Long = 0

    private fun handleIntent() {
        startTime = System.currentTimeMillis()
        intent?.apply {
            // If the extra is missing, uri is null and the rest of this block is skipped: no
            // controller, no loading and no order request.
            val uri: Uri? = getParcelableExtra("tt_cj_pay_data_from_dy")
            uri?.let {
                val queryParams = parseQueryParams(uri)
                // Null when the query has no token key; it is passed to createOrder as is.
                val token = queryParams["token"]
                // An app hands its pay info over; a page of the browser its brand and token.
                outerPayController = if (queryParams.containsKey("payInfo")) {
                    OuterPayController(rootView, this@CJPayOuterCounterActivity)
                } else {
                    BrowserOuterPayController(rootView, this@CJPayOuterCounterActivity)
                }
                outerPayController?.showLoadingView()
                loadingView.startLoading()
                getPresenter()?.createOrder(token)
            }
        }
    }

    /**
     * Checks run in order: a null response, then a code other than CD0000, then empty params. Each
     * failure shows the error dialog, whose confirm reports a params error and finishes.
     */
    override fun getPayParamsSuccess(response: CJPayPayParamsResponse?) {
        if (response == null) {
            val msg = getString(R.string.cj_pay_network_error)
            showErrorDialog("-9999", msg) {
                finishWithParamsError()
            }
            return
        }
        // Calling equals on the literal keeps this null-safe, so a null code counts as a mismatch.
        if (!"CD0000".equals(response.code)) {
            showErrorDialog(response.code, response.msg) {
                finishWithParamsError()
            }
            return
        }
        if (TextUtils.isEmpty(response.params)) {
            showErrorDialog(response.code, response.msg) {
                finishWithParamsError()
            }
            return
        } else {
            // Stored before branching, so the request params are in the config whichever way the
            // cashier is opened.
            CounterDataHolder.config?.setRequestParamsJson(response.requestParams)
            // When the config is null, both ids reach isAppInstalled as null.
            if (CJPayPaymentManager.getInstance().isAppInstalled(CounterDataHolder.config?.appId, CounterDataHolder.config?.merchantId)) {
                CJPayPaymentManager.getInstance().openCashier(this, response.requestParams, CJPayCounterConfig.OUTER_CASHIER_SOURCE, CounterDataHolder.config)
            } else {
                // This activity stays open on this path and waits for the finish or result event.
                val intent = Intent(this, CJPayCounterActivity::class.java)
                intent.putExtra("param_checkout_counter_enter_from_dy_outer", true)
                startActivity(intent)
            }
        }
    }

    /**
     * The given msg is ignored; the user always sees the network error text, and the report gets
     * code -9999.
     */
    override fun getPayParamsFailure(msg: String?) {
        loadingView.stopLoading()
        showErrorDialog("-9999", getString(R.string.cj_pay_network_error)) {
            finishWithParamsError()
        }
    }

    /**
     * Copies each query key with its first value, so "?token=a&token=b&payInfo=x" gives {token=a,
     * payInfo=x}. A key written without a value maps to an empty string.
     */
    private fun parseQueryParams(uri: Uri): Map<String, String?> {
        val params = mutableMapOf<String, String?>()
        val paramKeys = uri.queryParameterNames
        for (key in paramKeys) {
            params[key] = uri.getQueryParameter(key)
        }
        return params
    }

    private fun finishWithParamsError() {
        // Reports to the outer callback only when one is registered, but the activity finishes
        // either way.
        CallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PARAMS_ERROR)
        finish()
    }

    override fun onEvent(event: CJPayEvent) {
        when (event) {
            is CJPayFinishEvent -> {
                // A finish event closes the flow as a finished process, whatever state the order
                // is in.
                CallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PROCESS_FINISH)
                finish()
            }
            is CJPayResultEvent -> {
                // The business callback list is cleared before any UI work, for success and
                // failure alike.
                CounterDataHolder.config?.cjPayBDPayDataBusinessCallback = emptyList()
                // View work is posted to the main thread, so handling does not depend on which
                // thread delivers the event.
                runOnUiThread {
                    loadingView.stopLoading()
                    if (event.isSuccess()) {
                        // The info line is shown only when the whole chain is non-null and the
                        // text is non-empty; otherwise payInfo keeps its layout visibility.
                        CounterDataHolder.checkoutResponse?.data?.cashdesk_show_conf?.half_screen_upper_msg?.let { info ->
                            if (info.isNullOrEmpty().not()) {
                                payInfo.visibility = View.VISIBLE
                                payInfo.text = info
                            }
                        }
                        // The controller shows the brand and reports the loading time and the result.
                        outerPayController?.handlePayResult(true, "", "")
                    } else {
                        // On failure, confirming the dialog reports CJ_PAY_CREATE_FAILED rather
                        // than a params error.
                        showErrorDialog(event.errorCode(), event.errorMessage()) {
                            CallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_CREATE_FAILED)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Built once, on the first error, and reused afterwards. Its title and confirm action are
     * fixed by that first call, so later calls show the same dialog.
     */
    private var dialog: CJPayDialog? = null
    private fun showErrorDialog(code: String?, msg: String?, onConfirm: () -> Unit) {
        // Every call reports the loading time and a result of "0" first, even when an existing
        // dialog is only shown again.
        reportLoading()
        reportResult("0", code, msg)
        if (dialog == null) {
            // An empty or null msg falls back to the network error text as the title. The dialog
            // has only the single confirm button.
            dialog = CJPayDialogBuilder.initDialog(CJPayDialogBuilder.getDefaultBuilder(this)
                    .setTitle(if (TextUtils.isEmpty(msg)) getString(R.string.cj_pay_network_error) else msg)
                    .setContent("").setLeftBtnStr("").setRightBtnStr("").setSingleBtnStr(getString(R.string.cj_pay_common_dialog_confirm))
                    .setLeftBtnListener(null as View.OnClickListener?)
                    .setRightBtnListener(null as View.OnClickListener?)
                    .setSingleBtnListener(object: View.OnClickListener {
                         override fun onClick(v: View?) {
                             // Dismissing before onConfirm closes the dialog before the callback
                             // runs, since that callback usually finishes the activity.
                             dialog?.dismiss()
                             onConfirm()
                         }
                    })
                    .setWidth(0).setHeight(0)
                    .setLeftBtnColor(resources.getColor(R.color.cj_pay_dialog_left_button_text))
                    .setLeftBtnBold(false)
                    .setRightBtnColor(resources.getColor(R.color.cj_pay_dialog_button_text))
                    .setRightBtnBold(false)
                    .setSingleBtnColor(resources.getColor(R.color.cj_pay_dialog_button_text))
                    .setSingleBtnBold(false)
                    .setThemeResId(R.style.CJ_Pay_Outer_Dialog))
        }
        dialog?.run {
            CJPayDialogUtils.show(this, this@CJPayOuterCounterActivity)
        }
    }


    override fun onDestroy() {
        // Stops the controller's loading animation before the base class tears down the activity.
        outerPayController?.stopLoadingAnimation()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Zero animation ids make the activity close without an exit transition.
        overridePendingTransition(0, 0)
    }

    private fun reportLoading() {
        val jsonObject = JSONObject()
        try {
            // Elapsed milliseconds since handleIntent; for example, a startTime of 1000 and a
            // current time of 3500 give 2500.
            jsonObject.put("loading_time", (System.currentTimeMillis() - startTime))
            jsonObject.put("result", "0")
        } catch (e: Exception) {
            //Empty Implementation
        }
        // The event is sent even if put threw, with whichever fields were set before the
        // exception.
        CashierEventHelper.reportEvent("wallet_cashier_opendouyin_loading", jsonObject)
    }

    private fun reportResult(result: String, errorCode: String?, errorMsg: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("result", result)
            // org.json's put with a null value removes the key, so a null code or message is left
            // out of the event.
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_message", errorMsg)
        } catch (e: Exception) {
            //Empty Implementation
        }
        CashierEventHelper.reportEvent("wallet_cashier_douyincashier_result", jsonObject)
    }
}
