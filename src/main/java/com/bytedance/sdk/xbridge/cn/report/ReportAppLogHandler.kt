/*
 * Checks the event name, finds the host's log depend from the call context and forwards the event
 * with its params flattened to strings. It then answers with an empty result, which
 * XBridgeMethodBase sends as code 1.
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.DependProvider
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils

/**
 * x.reportAppLog: the page's event goes to the host's app log (the log depend's v3 events), its
 * params as strings (nested values as JSON).
 */
class ReportAppLogHandler : ReportAppLogMethod() {
    override fun canRunInBackground(): Boolean = true

    override fun handle(bridgeContext: BridgeCallContext, params: ReportAppLogParams, callback: CompletionBlock<ReportAppLogResult>) {
        // The page receives -3 as the response code for an empty name and 0 for a missing depend.
        if (params.eventName.isEmpty()) return callback.onFailure(-3, "eventName is empty")
        val depend = DependProvider.getHostLogDepend(bridgeContext) ?: return callback.onFailure(0, "host log depend not provided")
        // Map and list values become JSON text and other values their toString, so 1 becomes "1"
        // and a null value becomes "null"; when there are no params, null is passed on.
        val values = params.params?.mapValuesTo(LinkedHashMap()) { (_, value) ->
            if (value is Map<*, *> || value is List<*>) JsonUtils.converter.toJson(value).toString() else value.toString()
        }
        depend.onEventV3Map(params.eventName, values, bridgeContext)
        callback.onSuccess(ModelCreator.create(ReportAppLogResult::class))
    }
}
