package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "reportALog" in the PRIVATE group: a page's log line into the app log.
 */
abstract class AbsReportALogMethod : StatefulBridgeMethod<ReportALogParamModel, ReportALogResultModel>() {
    private val methodName = "reportALog"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE

    abstract fun reportLog(params: ReportALogParamModel, context: CallContext)

    override fun onTerminate() {
    }
}
