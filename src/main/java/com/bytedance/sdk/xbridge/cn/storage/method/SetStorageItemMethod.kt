/*
 * Declares the x.setStorageItem bridge method. It has private access, parameters key and data plus
 * an optional biz, and an empty result model. Its metadata map holds a single entry, while the
 * other storage method declarations each carry three.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbstractIdlMethod

abstract class SetStorageItemMethod :
    AbstractIdlMethod<SetStorageItemMethod.SetStorageItemParams, SetStorageItemMethod.SetStorageItemResult>() {
    companion object {
        private val metadata = mapOf(
            "TicketID" to "23322"
        )
    }

    @BridgeMethod(
        requiredParams = arrayOf("key", "data", "biz")
    )
    private val methodName = "x.setStorageItem"
    override val name: String
        get() = methodName

    override val access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface SetStorageItemParams :
        com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
        @get:BridgeParam(required = true, name = "key", isGetter = true)
        val key: String

        /**
         * Typed Any? so any value type the bridge passes in can be stored; it is marked required
         * alongside key.
         */
        @get:BridgeParam(required = true, name = "data", isGetter = true)
        val data: Any?

        @get:BridgeParam(required = false, name = "biz", isGetter = true)
        val biz: String?
    }

    /**
     * Empty: a successful write returns no fields.
     */
    @BridgeResultModel
    interface SetStorageItemResult :
        com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
}
