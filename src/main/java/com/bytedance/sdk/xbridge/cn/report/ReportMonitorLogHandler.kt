package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.apm.ApmAgent
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONObject

/**
 * x.reportMonitorLog: the page's monitor log goes to the app's monitor (the APM SDK's common log, where
 * the app's web container reports its own) under the page's log type, with its service, status and value.
 */
class ReportMonitorLogHandler : ReportMonitorLogMethod() {
    override fun canRunInBackground(): Boolean = true

    override fun handle(bridgeContext: BridgeCallContext, params: ReportMonitorLogParams, callback: CompletionBlock<ReportMonitorLogResult>) {
        if (params.logType.isEmpty()) return callback.onFailure(-3, "logType is empty")
        val log = JSONObject().put("service", params.service).put("status", params.status)
            .put("value", params.value?.let { JsonUtils.converter.toJson(it) })
        ApmAgent.monitorCommonLog(params.logType, log)
        callback.onSuccess(ModelCreator.create(ReportMonitorLogResult::class))
    }
}
