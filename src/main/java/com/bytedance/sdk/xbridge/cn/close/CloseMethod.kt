/*
 * Declares the contract for a close bridge call and leaves the handling to subclasses. The class
 * reports the name x.close and PROTECT access through overridden properties. Its nested interfaces
 * describe the incoming parameters and an empty result. Every parameter is optional and nullable,
 * so a caller may send any mix of one container ID, a list of IDs and an animation flag.
 */
package com.bytedance.sdk.xbridge.cn.close

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbstractBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMeta
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DecodeArea
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class CloseMethod : AbstractBridgeMethod<CloseMethod.CloseParams, CloseMethod.CloseResult>() {
    /**
     * The names listed here repeat the three parameter keys declared on CloseParams.
     */
    @field:BridgeMeta(names = ["containerID", "containerIDs", "animated"], desc = "")
    private val methodName: String = "x.close";

    private val accessLevel: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT;

    override val name: String get() = methodName

    override val access: IDLXBridgeMethod.Access get() = accessLevel

    @BridgeModel
    interface CloseParams : XBaseParamModel {

        @get:BridgeParam(name = "containerID", required = false, nullable = true)
        val containerID: String?;

        @get:BridgeParam(name = "containerIDs", required = false, nullable = true, type = String::class)
        val containerIDs: List<String>?;

        /**
         * The annotation marks this nullable, but the property is a non-null Boolean, and an
         * absent value falls back to the declared default of false.
         */
        @get:BridgeParam(name = "animated", required = false, nullable = true, defaultValue = DefaultValue(type = DefaultType.BOOL, value = false))
        val animated: Boolean;
    }

    @DecodeArea()
    interface CloseResult : XBaseResultModel {
    }

    companion object {
        // IDL metadata of this method
        private val metadata: Map<String, Any> = mapOf("IDLVersion" to "1006", "UID" to "6109029437e39f003e7cc362", "TicketID" to "16502")
    }
}
