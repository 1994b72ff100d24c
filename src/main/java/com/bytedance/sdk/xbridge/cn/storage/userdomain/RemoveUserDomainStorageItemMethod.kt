/*
 * Declares the contract of the bridge call that deletes one item from user-domain storage, and
 * leaves the deletion itself to a concrete subclass. The subclass gets a typed params object
 * holding the key and an optional isolation flag. It then sets the status on the result object
 * before the result goes back to the caller.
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

abstract class RemoveUserDomainStorageItemMethod : IDLBridgeMethodBase<RemoveUserDomainStorageItemMethod.RemoveUserDomainStorageItemParams,
    RemoveUserDomainStorageItemMethod.RemoveUserDomainStorageItemResult>() {

    companion object {
        private val ticketExtras = mapOf<String, Any>(
            "TicketID" to "24857"
        )
    }

    // Declares the parameter keys (a) and result keys (b) of this bridge method.
    @BridgeMethodKeys(b = ["status"], a = ["key"])
    override val name: String = "x.removeUserDomainStorageItem"

    /**
     * Sets the access level to PRIVATE, the same level that the set, get and info storage methods
     * in this package declare.
     */
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface RemoveUserDomainStorageItemParams : XBaseParamModel {

        @get:BridgeParam(b = "key", f = true, a = true)
        val key: String

        /**
         * The flag is nullable, so callers may leave it out; a subclass must choose its own
         * behaviour for null rather than assume true or false.
         */
        @get:BridgeParam(b = "enableAppIdIsolation", f = true, a = false)
        val enableAppIdIsolation: Boolean?
    }

    @BridgeResultModel
    interface RemoveUserDomainStorageItemResult : XBaseResultModel {

        @get:BridgeParam(b = "status", f = true, a = true)
        @set:BridgeParam(b = "status", f = false, a = true)
        var status: String
    }
}
