/*
 * Declares the contract of the x.reportMonitorLog bridge method. A call carries a required
 * logType, plus an optional service name, numeric status and value map. The result interface
 * declares no fields of its own. A subclass supplies handle, and the BridgeParam annotations bind
 * each getter to its payload field name.
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class ReportMonitorLogMethod : com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod<ReportMonitorLogMethod.ReportMonitorLogParams, ReportMonitorLogMethod.ReportMonitorLogResult>() {
    companion object {

        // IDL metadata of this bridge method
        private val DEFAULT_PARAMS: Map<String, Any> = mapOf(
            "TicketID" to "16568"
        )
    }
    /**
     * Only params is listed here, and no results list is given. This matches the field-less result
     * interface.
     */
    @field:BridgeMethodFields(
        params = ["logType", "service", "status", "value"]
    )
    override val name: String = "x.reportMonitorLog"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface ReportMonitorLogParams : XBaseParamModel {

        /**
         * logType is the only required parameter, so it is typed non-null.
         */
        @get:BridgeParam(required = true, name = "logType", isGetter = true)
        val logType : kotlin.String

        @get:BridgeParam(required = false, name = "service", isGetter = true)
        val service : kotlin.String?

        @get:BridgeParam(required = false, name = "status", isGetter = true)
        val status : Number?

        @get:BridgeParam(required = false, name = "value", isGetter = true)
        val value : Map<kotlin.String, Any>?

    }

    @BridgeResultModel
    interface ReportMonitorLogResult : XBaseResultModel {

    }
}
