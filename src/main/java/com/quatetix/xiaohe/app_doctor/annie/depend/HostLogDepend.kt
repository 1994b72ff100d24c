/*
 * Routes the bridge's logging calls into the host. Both event overloads copy their string params
 * into a JSONObject and pass it with the event name to com.ss.android.common.c.a_2.a. Common
 * request params are filled by a network library helper. JSB error reports fall through to the
 * interface defaults, and ad-log requests get an immediate success.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.model.ReportADLogModel
import org.json.JSONException
import org.json.JSONObject

class HostLogDepend : IHostLogDependV2 {
    override fun reportJSBError(bridgeContext: BridgeCallContext?, params: Map<String, Any>?): Unit? {
        return super.reportJSBError(bridgeContext, params)
    }

    override fun reportJSBFetchError(bridgeContext: BridgeCallContext?, params: Map<String, Any>?): Unit? {
        return super.reportJSBFetchError(bridgeContext, params)
    }

    override fun handleReportADLog(
        bridgeContext: BridgeCallContext?,
        name: String,
        params: ReportADLogModel,
        callback: IReportADLogResultCallback
    ) {
        // Success is reported without sending anything, so the caller's callback fires at once.
        callback.onSuccess("no implementation")
    }

    @Throws(JSONException::class)
    override fun onEventV3Map(eventName: String, params: MutableMap<String, String>?, bridgeContext: BridgeCallContext) {
        val json = JSONObject()
        // A null map leaves the JSON empty, and the event is still sent with no params. map is
        // used only for the put on each entry.
        params?.entries?.map { json.put(it.key, it.value) }
        com.ss.android.common.c.a_2.a(eventName, json)
    }

    @Throws(JSONException::class)
    override fun onEventV3Map(eventName: String, params: MutableMap<String, String>?) {
        val json = JSONObject()
        params?.entries?.map { json.put(it.key, it.value) }
        com.ss.android.common.c.a_2.a(eventName, json)
    }

    override fun putCommonParams(params: MutableMap<String, String>, isHttps: Boolean) {
        com.bytedance.frameworks.baselib.network.http.e.a(params, isHttps)
    }
}
