/*
 * Declares the contract of the x.getGeckoInfo bridge method: its name, PROTECT access level and
 * the parameter and result models, each property tied to a bridge field through @BridgeParam.
 * GetGeckoInfoHandler subclasses it and supplies only handle.
 */
package com.bytedance.sdk.xbridge.cn.gecko

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IDLMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IDLParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IDLResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class GetGeckoInfoMethod :
    AbsIDLMethod<GetGeckoInfoMethod.GetGeckoInfoParams, GetGeckoInfoMethod.GetGeckoInfoResult>() {

    companion object {
        private val metaInfo: Map<String, Any> =
            mapOf("IDLVersion" to "1001", "UID" to "6112433c589a830047ff07b9", "TicketID" to "16175")
    }

    @IDLMethodFields(
        params = ["accessKey", "channel"],
        results = ["needUpdate", "totalSize", "version"]
    )
    override val name: String = "x.getGeckoInfo"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @IDLParamModel
    interface GetGeckoInfoParams : XBaseParamModel {
        /**
         * Both inputs are marked required yet typed nullable, and the handler passes them on to
         * the gecko service without a null check of its own.
         */
        @get:BridgeParam(required = true, name = "accessKey", isGetter = true)
        val accessKey: String?

        @get:BridgeParam(required = true, name = "channel", isGetter = true)
        val channel: String?
    }

    @IDLResultModel
    interface GetGeckoInfoResult : XBaseResultModel {
        /**
         * Only needUpdate is required in the result; totalSize and version may be left unset,
         * which GetGeckoInfoHandler does when the service reports them as null.
         */
        @get:BridgeParam(required = true, name = "needUpdate", isGetter = true)
        @set:BridgeParam(required = true, name = "needUpdate", isGetter = false)
        var needUpdate: Boolean?

        @get:BridgeParam(required = false, name = "totalSize", isGetter = true)
        @set:BridgeParam(required = false, name = "totalSize", isGetter = false)
        var totalSize: Number?

        @get:BridgeParam(required = false, name = "version", isGetter = true)
        @set:BridgeParam(required = false, name = "version", isGetter = false)
        var version: String?
    }
}
