/*
 * Declares the contract for the x.requestPermission bridge method, with private access, one
 * required enum parameter naming a permission and a result that carries one required status enum.
 * The class is abstract, so a subclass supplies the handling. BaseIDLMethod is typed with the two
 * nested model interfaces, and BridgeMeta ties them to the method name.
 */
package com.bytedance.sdk.xbridge.cn.permission.request

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMeta
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class RequestPermissionMethod: BaseIDLMethod<RequestPermissionMethod.PermissionParams, RequestPermissionMethod.PermissionResult>() {

    companion object {
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1002",
            "UID" to "618dc595b8a8eb002e1b1796",
            "TicketID" to "15516"
        )
    }

    /**
     * The params and results keys here match the keyPath values declared on PermissionParams and
     * PermissionResult below.
     */
    @field:BridgeMeta(
        params = "permission",
        results = "status"
    )
    override val name: String = "x.requestPermission"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeModel
    interface PermissionParams: XBaseParamModel {
        companion object

        @BridgeParam(
            required = true,
            keyPath = "permission",
            isEnum = true,
            isGetter = true
        )
        /**
         * The permission value must be one of these nine strings.
         */
        @StringOptions(option = ["calendar","camera","location","microphone","notification","photoAlbum","read_calendar","vibrate","write_calendar"])
        fun getPermission(): String
    }

    @BridgeResultModel
    interface PermissionResult: XBaseResultModel {
        companion object

        @BridgeParam(required = true, keyPath = "status", isEnum = true, isGetter = true)
        @StringOptions(option = ["denied", "permitted", "restricted", "undetermined"])
        fun getStatus(): String

        /**
         * This setter writes the same status keyPath that getStatus reads, and isGetter false
         * marks it as the writing side. It accepts the same four options.
         */
        @BridgeParam(required = true, keyPath = "status", isEnum = true, isGetter = false)
        @StringOptions(option = ["denied", "permitted", "restricted", "undetermined"])
        fun setStatus(status: String)
    }
}
