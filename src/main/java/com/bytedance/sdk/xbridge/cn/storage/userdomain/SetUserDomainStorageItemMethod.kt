/*
 * Declares the contract of the bridge call that stores one value under a key in user-domain
 * storage; a concrete subclass does the write. The params carry the key, the value and two
 * optional settings. The subclass reports the outcome by setting status on the result object.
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

abstract class SetUserDomainStorageItemMethod : IDLBridgeMethodBase<SetUserDomainStorageItemMethod.SetUserDomainStorageItemParams,
    SetUserDomainStorageItemMethod.SetUserDomainStorageItemResult>() {

    companion object {
        private val ticketExtras = mapOf<String, Any>(
            "TicketID" to "24853"
        )
    }

    // Declares the parameter keys (a) and result keys (b) of this bridge method.
    @BridgeMethodKeys(b = ["status"], a = ["key", "data", "expiredTime"])
    override val name: String = "x.setUserDomainStorageItem"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface SetUserDomainStorageItemParams : XBaseParamModel {

        @get:BridgeParam(b = "key", f = true, a = true)
        val key: String

        /**
         * Typed as non-null Any, so no shape is fixed here; the subclass must check the runtime
         * type of whatever value arrives before storing it.
         */
        @get:BridgeParam(b = "data", f = true, a = true)
        val data: Any

        /**
         * A nullable Number with no unit stated here; a subclass that reads it must allow for null
         * and for both whole and fractional values.
         */
        @get:BridgeParam(b = "expiredTime", f = true, a = false)
        val expiredTime: Number?

        @get:BridgeParam(b = "enableAppIdIsolation", f = true, a = false)
        val enableAppIdIsolation: Boolean?
    }

    @BridgeResultModel
    interface SetUserDomainStorageItemResult : XBaseResultModel {

        @get:BridgeParam(b = "status", f = true, a = true)
        @set:BridgeParam(b = "status", f = false, a = true)
        var status: String
    }
}
