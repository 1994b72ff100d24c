/*
 * Declares the contract for the bridge method x.showToast: its protected access level, the typed
 * parameter model the bridge fills from the call's keys, and an empty result model. The class is
 * abstract, so a subclass supplies the handling while reusing these declarations.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResult
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamKeys
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbstractBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class ShowToastMethod : AbstractBridgeMethod<ShowToastMethod.ShowToastParams, ShowToastMethod.ShowToastResult>() {

    /**
     * The params list follows the declaration order of ShowToastParams, and results is empty
     * because ShowToastResult declares no fields.
     */
    @field:ParamKeys(params = ["message", "type", "duration", "icon", "customIcon"], results = "")
    override val name: String = "x.showToast"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    companion object {
        private val defaults: Map<String, Any> = mapOf("TicketID" to "15577")
    }

    @BridgeModel
    interface ShowToastParams : XBaseParamModel {

        /**
         * message is the only parameter marked required, and the other four are optional and
         * nullable.
         */
        @get:BridgeParam(required = true, key = "message", isGetter = true)
        val message: String

        /**
         * type allows only error or success, while icon adds warn as a third allowed value.
         */
        @get:StringOptions(values = ["error", "success"])
        @get:BridgeParam(required = false, key = "type", isEnum = true, isGetter = true)
        val type: String?

        @get:BridgeParam(required = false, key = "duration", isGetter = true)
        val duration: Number?

        @get:StringOptions(values = ["error", "success", "warn"])
        @get:BridgeParam(required = false, key = "icon", isEnum = true, isGetter = true)
        val icon: String?

        @get:BridgeParam(required = false, key = "customIcon", isGetter = true)
        val customIcon: String?

        companion object {

        }
    }

    /**
     * With no members, a successful call returns a result carrying no fields beyond the base
     * model.
     */
    @BridgeResult
    interface ShowToastResult : XBaseResultModel {

    }
}
