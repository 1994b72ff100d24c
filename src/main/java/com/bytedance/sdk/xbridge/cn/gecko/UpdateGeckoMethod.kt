/*
 * Declares the contract of the x.updateGecko bridge method, which UpdateGeckoHandler implements:
 * its name, PROTECT access level and the parameter and result models. The @BridgeParam annotations
 * tie each property to the bridge field of the same name and mark which fields are required.
 */
package com.bytedance.sdk.xbridge.cn.gecko

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IDLMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IDLParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IDLResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class UpdateGeckoMethod : AbsIDLMethod<UpdateGeckoMethod.UpdateGeckoParams, UpdateGeckoMethod.UpdateGeckoResult>() {

    companion object {
        private val metaInfo: Map<String, Any> =
            mapOf("IDLVersion" to "1003", "UID" to "60ec27f95dbd2a0046d1fe7c", "TicketID" to "16169")
    }

    @IDLMethodFields(
        params = ["accessKey", "channel", "enableDownloadAutoRetry"],
        results = ["statusCode"]
    )
    override val name: String = "x.updateGecko"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @IDLParamModel
    interface UpdateGeckoParams : XBaseParamModel {
        @get:BridgeParam(required = true, name = "accessKey", isGetter = true)
        val accessKey: String?

        @get:BridgeParam(required = true, name = "channel", isGetter = true)
        val channel: String?

        @get:BridgeParam(
            required = false,
            name = "enableDownloadAutoRetry",
            isGetter = true,
            defaultValue = DefaultValue(type = DefaultType.BOOL, boolValue = true)
        )
        /**
         * Declared non-nullable because the DefaultValue above supplies true when the caller omits
         * the flag; the handler forwards it to updateGecko as is.
         */
        val enableDownloadAutoRetry: Boolean
    }

    @IDLResultModel
    interface UpdateGeckoResult : XBaseResultModel {
        /**
         * statusCode is 1 for needUpdate, 0 for skipUpdate and 2 for abortUpdate, as set by
         * UpdateGeckoCallback; typed Number, so callers receive a plain numeric code.
         */
        @get:BridgeParam(required = true, name = "statusCode", isGetter = true)
        @set:BridgeParam(required = true, name = "statusCode", isGetter = false)
        var statusCode: Number?
    }
}
