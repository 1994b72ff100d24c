/*
 * Handles the x.reportADLog bridge call by rejecting it when label or tag is null or empty,
 * packing every parameter into a ReportADLogModel and passing it to the host log depend found for
 * the call context. The call is not finished when handle returns. The host finishes it later
 * through ReportADLogCallback, which turns a success into a result with code 1 and the host's
 * message. Host failures are passed on with their code and message unchanged.
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.factory.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.model.ReportADLogModel
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

class ReportADLogHandler : ReportADLogMethod() {
    /**
     * Returning true marks this call as allowed to run in the background.
     */
    override fun canRunInBackground(): Boolean {
        return true
    }
    override fun handle(
        bridgeContext: BridgeCallContext,
        params: ReportADLogMethod.ReportADLogParams,
        block: CompletionBlock<ReportADLogMethod.ReportADLogResult>
    ) {
        // Both fields are declared required, but isNullOrEmpty also rejects an empty string.
        // Either case ends the call with code -3 and no message, before any host work starts.
        if(params.label.isNullOrEmpty() || params.tag.isNullOrEmpty()){
            block.onFailure(-3)
            return
        }
        var ReportADLogModel = ReportADLogModel(
            params.label,
            params.tag,
            params.refer,
            params.groupID,
            params.creativeID,
            params.logExtra,
            params.extraParams
        )
        // The host completes the call through the callback. If no host log depend is found for
        // this context, the call fails at once.
        val hostLogDepend = DependProvider.getHostLogDepend(bridgeContext)
        if (hostLogDepend == null) {
            block.onFailure(0, "hostLogDepend not implemented")
            return
        }
        // name is the inherited x.reportADLog. The block is completed only when the host calls
        // back on the ReportADLogCallback.
        hostLogDepend.handleReportADLog(bridgeContext,name,ReportADLogModel,ReportADLogCallback(block))
    }

    class ReportADLogCallback(private val block: CompletionBlock<ReportADLogMethod.ReportADLogResult>): IReportADLogResultCallback {
        override fun onSuccess(msg: String) {
            val result =
                ModelCreator.create(ReportADLogMethod.ReportADLogResult::class) as
                        ReportADLogMethod.ReportADLogResult
            // Code 1 marks success. msg is whatever string the host passed to onSuccess.
            result.code = 1
            result.msg = msg
            block.onSuccess(result)
        }

        override fun onFailure(code: Int, msg: String) {
            block.onFailure(code, msg)
        }
    }
}
