/*
 * Declares "x.getContainerID", a bridge method that takes no parameters and returns one required
 * containerID string. It is marked PUBLIC, while x.batchEvents is PRIVATE and x.canIUse is
 * PROTECT. GetContainerIdMethodImpl supplies the handler.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class GetContainerIdMethod : XBridgeMethodBase<GetContainerIdMethod.GetContainerIdParams, GetContainerIdMethod.GetContainerIdResult>()
{
    companion object GetContainerIdCompanion {
        private val ticketDefaults: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "61c19803bba65f0063ad9701",
            "TicketID" to "16580",
        )
    }

    /**
     * Only results is given, so x.canIUse reports containerID as this method's result name and no
     * parameter names.
     */
    @field:BridgeFields(results = ["containerID"])
    override val name: String = "x.getContainerID"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PUBLIC

    /**
     * An empty parameter model: callers send no fields.
     */
    @BridgeParamModel
    interface GetContainerIdParams : XBaseParamModel

    @BridgeResultModel
    interface GetContainerIdResult : XBaseResultModel {
        @get:BridgeParam(
            required = true,
            name = "containerID",
            readable = true
        )
        @set:BridgeParam(
            required = true,
            name = "containerID",
            readable = false
        )
        /**
         * The type is nullable though the field is marked required; the handler copies the call
         * context's containerId into it unchanged.
         */
        var containerID: String?
    }
}
