package com.bytedance.sdk.xbridge.cn.runtime.depend

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.model.ReportADLogModel

/**
 * The host app's logging for the report bridge methods.
 */
interface IHostLogDependV2 {
    fun reportJSBError(bridgeContext: BridgeCallContext?, params: Map<String, Any>?): Unit? = null

    fun reportJSBFetchError(bridgeContext: BridgeCallContext?, params: Map<String, Any>?): Unit? = null

    /**
     * Adds the host network's common params (device ids) to a request's params.
     */
    fun putCommonParams(params: MutableMap<String, String>, isHttps: Boolean) {}

    fun handleReportADLog(bridgeContext: BridgeCallContext?, name: String, params: ReportADLogModel, callback: IReportADLogResultCallback)

    /**
     * An app log (v3) event; the page's call gives its context.
     */
    fun onEventV3Map(eventName: String, params: MutableMap<String, String>?) {}

    fun onEventV3Map(eventName: String, params: MutableMap<String, String>?, bridgeContext: BridgeCallContext) =
        onEventV3Map(eventName, params)
}

interface IReportADLogResultCallback {
    fun onSuccess(msg: String)

    fun onFailure(code: Int, msg: String)
}
