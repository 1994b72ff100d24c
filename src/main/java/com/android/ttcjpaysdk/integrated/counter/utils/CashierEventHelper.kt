package com.android.ttcjpaysdk.integrated.counter.utils

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import org.json.JSONObject

object CashierEventHelper {
    /** Hands a cashier tracking event to the host's observer. */
    @JvmStatic
    fun reportEvent(event: String, params: JSONObject?) {
        CJPayCallBackCenter.getInstance().sendEvent(event, params)
    }

    /** Reports an event with the cashier's common parameters added. */
    @JvmStatic
    fun track(event: String, params: JSONObject?) {
        reportEvent(event, buildParams(null, event, params))
    }

    /** The event's parameters with the host's app and device ids. */
    @JvmStatic
    fun buildParams(context: Context?, event: String, params: JSONObject?): JSONObject {
        val result = JSONObject()
        params?.keys()?.forEach { key -> result.put(key, params.opt(key)) }
        result.put("aid", CJPayHostInfo.aid ?: "")
        result.put("did", CJPayHostInfo.did ?: "")
        return result
    }
}
