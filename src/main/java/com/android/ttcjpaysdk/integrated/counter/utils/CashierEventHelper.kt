package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import org.json.JSONObject

object CashierEventHelper {
    /** Hands a cashier tracking event to the host's observer. */
    @JvmStatic
    fun reportEvent(event: String, params: JSONObject?) {
        CJPayCallBackCenter.getInstance().sendEvent(event, params)
    }
}
