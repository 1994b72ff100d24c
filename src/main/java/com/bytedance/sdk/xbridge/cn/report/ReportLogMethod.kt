/*
 * Handles a log report call by checking level, message and tag, reading an optional code position,
 * and passing everything to BridgeReporter.report. A result with code 1 and an empty msg is
 * returned once report completes. If report throws IllegalArgumentException, it is logged and
 * turned into failure -3 with the message "Level is illegal!".
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.BridgeLogger
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.factory.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.report.log.BridgeReporter

class ReportLogMethod : BaseReportLogMethod() {
    companion object {}

    override fun canRunInBackground(): Boolean {
        return true
    }

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: ReportLogParams,
        block: CompletionBlock<ReportLogResult>
    ) {
        // A NullPointerException raised while reading the three fields is answered like an empty
        // value: failure -3 with no message.
        try {
            if(params.level.isNullOrEmpty() || params.message.isNullOrEmpty() || params.tag.isNullOrEmpty()){
                block.onFailure(-3)
                return
            }
        }catch (e : NullPointerException){
            block.onFailure(-3)
            return
        }

        var message = params.message
        var tag = params.tag
        var level = params.level
        var file = ""
        var func = ""
        var line = 0
        params.codePosition?.let {
            line = it.line.toInt()
            func = it.function
            file = it.file
        }
        try{
            BridgeReporter.report(message,tag,level,file,func,line)
            var result =
                ModelCreator.create(ReportLogResult::class) as
                        ReportLogResult
            result.code = 1
            result.msg = ""
            block.onSuccess(result)
        }catch (e : IllegalArgumentException){
            BridgeLogger.log("${e.message}")
            block.onFailure(-3,"Level is illegal!")
        }

    }
}
