/*
 * Bridge method that writes a message from the page into the app log through AnnieUtil.reportALog.
 * It rejects a blank message or a null level with InvalidParam. Missing code-position parts are
 * filled with empty strings and 0. The outcome is answered as Success or Failed.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.abs.AbsReportALogMethod
import com.bytedance.android.annie.bridge.method.abs.ReportALogParamModel
import com.bytedance.android.annie.bridge.method.abs.ReportALogResultModel
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.util.AnnieUtil
import com.bytedance.ies.web.jsbridge2.CallContext

class ReportALogMethod : AbsReportALogMethod() {
    override fun invoke(method: ReportALogParamModel, iReturn: CallContext) = reportLog(method as ReportALogParamModel, iReturn)

    override fun reportLog(params: ReportALogParamModel, context: CallContext) {
        if (params.message.isNullOrBlank()) {
            finishWithResult(ReportALogResultModel().apply {
                code = ReportALogResultModel.Code.InvalidParam
                msg = "message is null or blank"
            })
            return
        }
        // A null level is answered as a value outside the enum.
        if (params.level == null) {
            finishWithResult(ReportALogResultModel().apply {
                code = ReportALogResultModel.Code.InvalidParam
                msg = "level is not in enum"
            })
            return
        }
        val message = params.message!!
        // The tag may be null and is passed on unchanged.
        val tag = params.tag
        val level = params.level!!
        // Without a codePosition this yields ("", "", 0); null fields inside a present
        // codePosition are defaulted at the call below.
        val (file, function, line) = params.codePosition?.let { Triple(it.file, it.function, it.line) } ?: Triple("", "", 0)
        try {
            AnnieUtil.reportALog(
                message,
                tag,
                level.toString(),
                file ?: "",
                function ?: "",
                line ?: 0,
                context.bizKey
            )
            finishWithResult(ReportALogResultModel().apply {
                code = ReportALogResultModel.Code.Success
                msg = "Report Success !"
            })
        } catch (e: IllegalArgumentException) {
            // Only an IllegalArgumentException from reportALog is caught; it is logged and
            // answered as an illegal level, and other exceptions are not handled here.
            AnnieLogger.log(BaseLogModel("[ReportALogMethod]", LogLevel.ERROR, e))
            finishWithResult(ReportALogResultModel().apply {
                code = ReportALogResultModel.Code.Failed
                msg = "Level is illegal!"
            })
        }
    }

    companion object
}
