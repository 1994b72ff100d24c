/*
 * Handles payments that arrive from a browser: after the base setup, it reads the brand, create
 * time, cold start and token values from the parsed parameters, and it turns integer finish codes
 * into result pairs that are sent to the outer pay callback before the activity closes.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.util.Pair
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.outerpay.PayResultCodes

class BrowserOuterPayController(view: View?, private val hostActivity: Activity?) :
    AbstractOuterPayController(view, hostActivity) {
    override fun initViews() {
        super.initViews()
        this.payParams?.let { params ->
            showBrandInfo(params.get("nickName"), params.get("avatar"))
            // A missing key gives 0.
            this.createTime = (params.get("rooter_create_time")?.toLong() ?: 0L)
            this.coldStart = params.get("cold_start") ?: ""
            this.token = params.get("token")
            CJPayCounterConfig.outerAppInfo = ""
        }
    }

    override fun onPayFinished(code: Int, extra: String) {
        // Code 0 maps to success, 1 to cancel, and 2 or any other value to failure, so 5 also
        // reports failure.
        val pv: Pair<String, String> = when (code) {
            0 -> PayResultCodes.success
            1 -> PayResultCodes.cancel
            2 -> PayResultCodes.failure
            else -> PayResultCodes.failure
        }
        CJPayCallBackCenter.getInstance().getOuterPayCallback()?.onPayResult(PayResultCodes.buildResultJson(pv))
        this.hostActivity?.finish()
    }

    override final val payChannel: String
        get() {
            return "browser"
        }

}
