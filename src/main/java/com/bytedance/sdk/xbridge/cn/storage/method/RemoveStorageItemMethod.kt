/*
 * Declares the x.removeStorageItem bridge method. It has private access, a parameter model with a
 * required key and an optional biz, and an empty result model. BridgeMethod names no resultKey
 * here, unlike the getter declarations, so no single result field is picked out.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbstractIdlMethod

abstract class RemoveStorageItemMethod :
    AbstractIdlMethod<RemoveStorageItemMethod.RemoveStorageItemParams, RemoveStorageItemMethod.RemoveStorageItemResult>() {
    companion object {
        private val metadata = mapOf(
            "IDLVersion" to "1006",
            "UID" to "60f79ae840e1120046bafcf0",
            "TicketID" to "16572",
        )
    }

    @BridgeMethod(
        requiredParams = arrayOf("key", "biz")
    )
    private val methodName = "x.removeStorageItem"
    override val name: String
        get() = methodName

    override val access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface RemoveStorageItemParams :
        com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
        /**
         * key is non-null in this model, while tryRemoveBizStorageItem accepts a nullable key.
         */
        @get:BridgeParam(required = true, name = "key", isGetter = true)
        val key: String

        @get:BridgeParam(required = false, name = "biz", isGetter = true)
        val biz: String?
    }

    /**
     * The result interface has no members, so a successful removal returns an empty model.
     */
    @BridgeResultModel
    interface RemoveStorageItemResult :
        com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
}
