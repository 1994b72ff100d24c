/*
 * Declares the contract of the x.reportADLog bridge method: its name, PROTECT access, the
 * parameter model a call is read into and the result model it returns. ReportADLogHandler
 * subclasses it and supplies handle. The BridgeParam annotations bind each getter or setter to a
 * field name in the call payload. The BridgeMethodFields lists repeat those same names for the
 * method as a whole.
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class ReportADLogMethod : com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod<ReportADLogMethod.ReportADLogParams, ReportADLogMethod.ReportADLogResult>() {
    companion object {

        // IDL metadata of this bridge method
        private val DEFAULT_PARAMS: Map<String, Any> = mapOf(
            "IDLVersion" to "1001",
            "UID" to "610908af37e39f003e7cc36e",
            "TicketID" to "16565"
        )
    }
    /**
     * params lists the seven parameter fields and results the two result fields, in the order the
     * models below declare them.
     */
    @field:BridgeMethodFields(
        params = ["label", "tag", "refer", "groupID", "creativeID", "logExtra", "extraParams"],
        results = ["code", "msg"]
    )
    override val name: String = "x.reportADLog"

    /**
     * All three abstract methods in this package use PROTECT access.
     */
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface ReportADLogParams : XBaseParamModel {

        /**
         * label and tag are required and typed non-null here. The handler still checks both for
         * null or empty before using them.
         */
        @get:BridgeParam(required = true, name = "label", isGetter = true)
        val label : kotlin.String

        @get:BridgeParam(required = true, name = "tag", isGetter = true)
        val tag : kotlin.String

        /**
         * The optional fields are nullable and are passed into ReportADLogModel as they stand,
         * null included.
         */
        @get:BridgeParam(required = false, name = "refer", isGetter = true)
        val refer : kotlin.String?

        @get:BridgeParam(required = false, name = "groupID", isGetter = true)
        val groupID : kotlin.String?

        @get:BridgeParam(required = false, name = "creativeID", isGetter = true)
        val creativeID : kotlin.String?

        @get:BridgeParam(required = false, name = "logExtra", isGetter = true)
        val logExtra : kotlin.String?

        @get:BridgeParam(required = false, name = "extraParams", isGetter = true)
        val extraParams : Map<kotlin.String, Any>?

    }

    @BridgeResultModel
    interface ReportADLogResult : XBaseResultModel {

        /**
         * code and msg have annotated setters so the handler can fill the result after
         * ModelCreator builds it. On success the handler sets code to 1.
         */
        @get:BridgeParam(required = true, name = "code", isGetter = true)
        @set:BridgeParam(required = true, name = "code", isGetter = false)
        var code : Number
        @get:BridgeParam(required = true, name = "msg", isGetter = true)
        @set:BridgeParam(required = true, name = "msg", isGetter = false)
        var msg : kotlin.String
    }
}
