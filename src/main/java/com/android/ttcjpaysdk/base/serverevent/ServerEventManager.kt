/*
 * Sends event JSON to the cashier gateway's event_upload endpoint as a fire-and-forget request. A
 * lazily created singleton, built once under synchronization, builds the URL, wraps the JSON in
 * the SDK's HTTP data and headers, and passes a callback that ignores both replies.
 */
package com.android.ttcjpaysdk.base.serverevent

import android.text.TextUtils
import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils
import com.android.ttcjpaysdk.base.network.NetworkCallback
import com.android.ttcjpaysdk.base.network.NetworkRequests
import org.json.JSONObject

class ServerEventManager private constructor() {
    companion object {
        private val instanceLazy: Lazy<ServerEventManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                ServerEventManager()
            }

        val instance: ServerEventManager by instanceLazy
    }

    fun uploadEvent(params: JSONObject) {
        var requestUrl = CJPayParamsUtils.getServerDomain() + "/gateway-cashier2/tp/cashier/event_upload"
        // A non-empty host domain takes precedence, so the URL becomes https, then that host, then
        // the same path, instead of the server-domain form.
        if (!TextUtils.isEmpty(CJPayParamsUtils.getHostDomain())) {
            requestUrl = "https://" + CJPayParamsUtils.getHostDomain() + "/gateway-cashier2/tp/cashier/event_upload"
        }

        val emptyEventCallback = EmptyEventCallback()
        NetworkRequests.request(
            requestUrl,
            CJPayParamsUtils.buildHttpData("", params.toString(), "", ""),
            CJPayParamsUtils.buildNetHeaderData(requestUrl, "", emptyMap()),
            emptyEventCallback
        )
    }

    // 什么都不做，无回包结事件
    class EmptyEventCallback : NetworkCallback {
        override fun onSuccess(params: JSONObject?) {}

        override fun onFailure(params: JSONObject?) {}
    }
}
