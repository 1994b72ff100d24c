/*
 * Declares the x.getStorageItem bridge method, which takes a key and an optional biz and returns
 * stored data under the result key data. A concrete subclass supplies handle. The annotations give
 * the field names and required flags for the parameter and result models.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbstractIdlMethod

abstract class GetStorageItemMethod :
        AbstractIdlMethod<GetStorageItemMethod.GetStorageItemParams, GetStorageItemMethod.GetStorageItemResult>() {
    companion object {
        private val metadata = mapOf(
            "IDLVersion" to "1009",
            "UID" to "60f9059d79e5d2003e565712",
            "TicketID" to "16625",
        )
    }

    @BridgeMethod(
        requiredParams = arrayOf("key", "biz"),
        resultKey = "data"
    )
    private val methodName = "x.getStorageItem"
    override val name: String
        get() = methodName

    override val access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface GetStorageItemParams : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
        @get:BridgeParam(required = true, name = "key", isGetter = true)
        val key: String

        /**
         * Nullable and optional; the tryGetBizStorageItem helper uses the store without a biz
         * scope when biz is null or empty.
         */
        @get:BridgeParam(required = false, name = "biz", isGetter = true)
        val biz: String?
    }

    @BridgeResultModel
    interface GetStorageItemResult : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel {
        /**
         * Typed Any? so the result can hold whatever value the storage returns, including null,
         * while the field is still marked required.
         */
        @get:BridgeParam(required = true, name = "data", isGetter = true)
        @set:BridgeParam(required = true, name = "data", isGetter = false)
        var data: Any?
    }
}
