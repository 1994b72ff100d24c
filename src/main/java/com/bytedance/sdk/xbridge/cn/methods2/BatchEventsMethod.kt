/*
 * Declares the bridge method "x.batchEvents" as an abstract base whose subclass supplies handle,
 * together with the parameter and result models that the registry reads through their annotations.
 * A caller sends an actionType, whose only listed option is "closed", and a required list of
 * items, each pairing a method name with a params map. The result model declares no fields.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class BatchEventsMethod : XBridgeMethodBase<BatchEventsMethod.BatchEventsParams, BatchEventsMethod.BatchEventsResult>()
{
    companion object BatchEventsCompanion {
        private val ticketDefaults: Map<String, Any> = mapOf(
            "TicketID" to "16578",
        )
    }

    /**
     * CanIUseMethodImpl reads this annotation from a declared field of the implementation's
     * superclass, so it has to stay on this backing field for x.canIUse to report these parameter
     * names.
     */
    @field:BridgeFields(params = ["actionType","actionList"])
    override val name: String = "x.batchEvents"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface BatchEventsParams : XBaseParamModel
    {
        companion object

        @get:StringOptions(values = ["closed"])
        @get:BridgeParam(required = true, name = "actionType", strict = true, readable = true)
        val actionType: String

        // itemClass names EventItem as the model for each entry in the list.
        @get:BridgeParam(required = true, name = "actionList", itemClass = EventItem::class, readable = true)
        val actionList: List<EventItem>
    }

    /**
     * BatchEventsMethodImpl turns each item's params map into a JSONObject, and it fails the whole
     * call if any item has an empty methodName.
     */
    interface EventItem : XBaseModel {
        @get:BridgeParam(required = true, name = "methodName", readable = true)
        val methodName: String

        @get:BridgeParam(required = true, name = "params", readable = true)
        val params: Map<String, Any>
    }

    @BridgeResultModel
    interface BatchEventsResult : XBaseResultModel
}
