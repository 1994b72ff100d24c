/*
 * Declares the contract of the x.reportAppLog bridge method. A call carries a required event name
 * and an optional map of extra params. The result interface declares no fields of its own. A
 * subclass supplies handle, and the annotations bind each getter to its payload field name.
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class ReportAppLogMethod : com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod<ReportAppLogMethod.ReportAppLogParams, ReportAppLogMethod.ReportAppLogResult>() {
    companion object {

        // IDL metadata of this bridge method
        private val DEFAULT_PARAMS: Map<String, Any> = mapOf(
            "IDLVersion" to "1004",
            "UID" to "6109074037e39f003e7cc36a",
            "TicketID" to "16359"
        )
    }
    /**
     * results holds a single empty string, while the result interface below declares no fields.
     */
    @field:BridgeMethodFields(
        params = ["eventName", "params"],
        results = [""]
    )
    override val name: String = "x.reportAppLog"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface ReportAppLogParams : XBaseParamModel {

        /**
         * eventName is the only required parameter, so it is typed non-null.
         */
        @get:BridgeParam(required = true, name = "eventName", isGetter = true)
        val eventName : kotlin.String

        /**
         * The optional params map is nullable and may be omitted by the caller.
         */
        @get:BridgeParam(required = false, name = "params", isGetter = true)
        val params : Map<kotlin.String, Any>?

    }

    @BridgeResultModel
    interface ReportAppLogResult : XBaseResultModel {

    }
}
