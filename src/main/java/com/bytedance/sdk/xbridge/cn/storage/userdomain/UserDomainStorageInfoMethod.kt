/*
 * Declares the contract of the bridge call that reports what user-domain storage holds; a concrete
 * subclass gathers the data. Its only input is the optional isolation flag. Its result carries a
 * nullable status and a nullable list of the stored keys.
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

abstract class UserDomainStorageInfoMethod : IDLBridgeMethodBase<UserDomainStorageInfoMethod.UserDomainStorageInfoParams,
    UserDomainStorageInfoMethod.UserDomainStorageInfoResult>() {

    companion object {
        private val ticketExtras = mapOf<String, Any>(
            "TicketID" to "24859"
        )
    }

    // Declares the parameter keys (a) and result keys (b) of this bridge method.
    @BridgeMethodKeys(b = ["status", "keys"], a = [""])
    override val name: String = "x.getUserDomainStorageInfo"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface UserDomainStorageInfoParams : XBaseParamModel {

        @get:BridgeParam(b = "enableAppIdIsolation", f = true, a = false)
        val enableAppIdIsolation: Boolean?
    }

    /**
     * Both result fields are nullable, unlike the status of the remove and set calls, so a
     * subclass may leave either one unset.
     */
    @BridgeResultModel
    interface UserDomainStorageInfoResult : XBaseResultModel {

        @get:BridgeParam(b = "status", f = true, a = false)
        @set:BridgeParam(b = "status", f = false, a = false)
        var status: String?

        @get:BridgeParam(b = "keys", d = String::class, f = true, a = false)
        @set:BridgeParam(b = "keys", d = String::class, f = false, a = false)
        var keys: List<String>?
    }
}
