/*
 * Declares x.reportALog for subclasses, which supply handle: the name, the access level, and the
 * param and result model interfaces that XBridgeMethodBase binds through its type arguments. At
 * registration, XBridgeRegistryCenter reads the getters' BridgeParam marks and follows
 * codePosition into CodePosition. At call time, ModelCreator reads each getter from the call's map
 * under the same name.
 */
package com.bytedance.sdk.xbridge.cn.report

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * x.reportALog: a page's log line (level, tag, message and where in the page's code it was
 * written) into the app's log.
 */
abstract class BaseReportLogMethod : XBridgeMethodBase<BaseReportLogMethod.ReportLogParams, BaseReportLogMethod.ReportLogResult>() {

    /**
     * The key lists are written out by hand, so a key added to the getters below must be added
     * here as well.
     */
    @field:BridgeMethodFields(params = ["level", "message", "tag", "codePosition"], results = ["code", "msg"])
    override val name: String = "x.reportALog"

    /**
     * In the Access order PROTECT ranks above PRIVATE, the interface default.
     */
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface ReportLogParams : XBaseParamModel {
        /**
         * required = true only marks the key in MethodModel; the getters stay nullable because the
         * proxy returns null for an absent key.
         */
        @get:BridgeParam(required = true, name = "level", isGetter = true)
        val level: String?

        @get:BridgeParam(required = true, name = "message", isGetter = true)
        val message: String?

        @get:BridgeParam(required = true, name = "tag", isGetter = true)
        val tag: String?

        @get:BridgeParam(required = false, name = "codePosition", nestedClassType = CodePosition::class, isGetter = true)
        val codePosition: CodePosition?
    }

    interface CodePosition : XBaseModel {
        @get:BridgeParam(required = false, name = "file", isGetter = true)
        val file: String

        @get:BridgeParam(required = false, name = "function", isGetter = true)
        val function: String

        /**
         * ModelHandler does not convert to Number, so line comes back as whatever number type the
         * page sent.
         */
        @get:BridgeParam(required = false, name = "line", isGetter = true)
        val line: Number
    }

    @BridgeResultModel
    interface ReportLogResult : XBaseResultModel {
        /**
         * Both the getter and the setter carry the mark, but XBridgeRegistryCenter reads only the
         * getter, and ModelHandler stores a value that is set under code.
         */
        @get:BridgeParam(required = true, name = "code", isGetter = true)
        @set:BridgeParam(required = true, name = "code", isGetter = false)
        var code: Int?

        @get:BridgeParam(required = true, name = "msg", isGetter = true)
        @set:BridgeParam(required = true, name = "msg", isGetter = false)
        var msg: String?
    }
}
