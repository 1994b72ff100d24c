package com.android.ttcjpaysdk.base

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import org.json.JSONObject

/** Settings of one cashier order: the merchant, the request parameters and the business callbacks. */
class CJPayCounterConfig {
    var appId: String? = null
    var merchantId: String? = null
    var cjPayBDPayDataBusinessCallback: List<Any> = emptyList()
    private var requestParamsJson: JSONObject? = null

    fun setRequestParamsJson(json: JSONObject?) {
        requestParamsJson = json
    }

    fun getRequestParamsJson(): JSONObject? = requestParamsJson

    /** The cashier screens lie over the caller's screen, so their window shows through. */
    fun initTransParentActivity(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        const val OUTER_CASHIER_SOURCE = "outer_cashier"
    }
}
