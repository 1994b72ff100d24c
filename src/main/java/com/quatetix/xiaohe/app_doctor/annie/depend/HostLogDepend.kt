package com.quatetix.xiaohe.app_doctor.annie.depend

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext as d
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.model.ReportADLogModel as h
import org.json.JSONException
import org.json.JSONObject

class HostLogDepend : IHostLogDependV2 {
    override fun reportJSBError(bridgeContext: d?, params: Map<String, Any>?): Unit? {
        return super.reportJSBError(bridgeContext, params)
    }

    override fun reportJSBFetchError(bridgeContext: d?, params: Map<String, Any>?): Unit? {
        return super.reportJSBFetchError(bridgeContext, params)
    }

    override fun handleReportADLog(
        bridgeContext: d?,
        name: String,
        params: h,
        callback: IReportADLogResultCallback
    ) {
        callback.onSuccess("no implementation")
    }

    @Throws(JSONException::class)
    override fun onEventV3Map(eventName: String, params: MutableMap<String, String>?, bridgeContext: d) {
        val json = JSONObject()
        // map is used only to copy entries. Null params send the event with an empty JSON object.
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
