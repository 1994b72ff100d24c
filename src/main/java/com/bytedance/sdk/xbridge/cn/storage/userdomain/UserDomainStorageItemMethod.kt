/*
 * Declares the contract of the bridge call that reads one item from user-domain storage by its
 * key; a concrete subclass performs the lookup. It takes the required key and the optional
 * isolation flag. The subclass then fills in status and value on the result object.
 */
package com.bytedance.sdk.xbridge.cn.storage.userdomain

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodKeys
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.IDLBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class UserDomainStorageItemMethod : IDLBridgeMethodBase<UserDomainStorageItemMethod.UserDomainStorageItemParams,
    UserDomainStorageItemMethod.UserDomainStorageItemResult>() {

    companion object {
        private val ticketExtras = mapOf<String, Any>(
            "TicketID" to "24854"
        )
    }

    // Declares the parameter keys (a) and result keys (b) of this bridge method.
    @BridgeMethodKeys(b = ["status", "value"], a = ["key"])
    override val name: String = "x.getUserDomainStorageItem"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface UserDomainStorageItemParams : XBaseParamModel {

        /**
         * Non-null String, so every lookup has a key to use; it is the same key parameter that the
         * set and remove calls take.
         */
        @get:BridgeParam(b = "key", f = true, a = true)
        val key: String

        @get:BridgeParam(b = "enableAppIdIsolation", f = true, a = false)
        val enableAppIdIsolation: Boolean?
    }

    @BridgeResultModel
    interface UserDomainStorageItemResult : XBaseResultModel {

        @get:BridgeParam(b = "status", f = true, a = false)
        @set:BridgeParam(b = "status", f = false, a = false)
        var status: String?

        @get:BridgeParam(b = "value", f = true, a = false)
        @set:BridgeParam(b = "value", f = false, a = false)
        var value: Any?
    }
}
