/*
 * Declares the x.getStorageInfo bridge method, which GetStorageInfoHandler implements: its name,
 * private access, an empty parameter model and a result model carrying a required list of string
 * keys. The BridgeMethod annotation on methodName gives keys as the result key, which matches the
 * single field of GetStorageInfoResult.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbstractIdlMethod

abstract class GetStorageInfoMethod : AbstractIdlMethod<GetStorageInfoMethod.GetStorageInfoParams, GetStorageInfoMethod.GetStorageInfoResult>() {
    companion object {
        private val metadata = mapOf(
            "IDLVersion" to "1006",
            "UID" to "60f52d0751be3f0047edea52",
            "TicketID" to "16177",
        )
    }

    @BridgeMethod(resultKey = "keys")
    private val methodName = "x.getStorageInfo"
    override val name: String
        get() = methodName

    override val access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface GetStorageInfoParams : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
    }

    /**
     * nestedClassType supplies the element type String, which the List type alone does not carry
     * at runtime because of type erasure.
     */
    @BridgeResultModel
    interface GetStorageInfoResult : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel {
        @get:BridgeParam(required = true, name = "keys", nestedClassType = String::class, isGetter = true)
        @set:BridgeParam(required = true, name = "keys", nestedClassType = String::class, isGetter = false)
        var keys: List<String>
    }
}
