/*
 * Declares the bridge method x.unsubscribeEvent with public access, and its only input is the
 * required eventName key. handle forwards every call unchanged to the abstract unsubscribe,
 * passing the same params, completion block and platform type. The removal logic itself therefore
 * lives entirely in the subclass that implements unsubscribe.
 */
package com.bytedance.ies.xbridge.event.subscription

import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.annotation.XBridgeParamField
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.ies.xbridge.model.idl.XBaseParamModel
import com.bytedance.ies.xbridge.model.idl.XBaseResultModel

/**
 * @description: unsubscribe listen to a type of event
 */
abstract class UnsubscribeEventMethod :
    com.bytedance.ies.xbridge.base.AbsIDLXBridgeMethod<UnsubscribeEventMethod.UnsubscribeEventParams, UnsubscribeEventMethod.UnsubscribeEventResult>() {
    /**
     * Name under which the bridge exposes this method to callers.
     */
    override val name: String = "x.unsubscribeEvent"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PUBLIC

    abstract fun unsubscribe(params: UnsubscribeEventParams, block: CompletionBlock<UnsubscribeEventResult>, type: XBridgePlatformType)

    /**
     * Only delegates, so completing the block is up to the subclass's unsubscribe.
     */
    override fun handle(params: UnsubscribeEventParams, callback: CompletionBlock<UnsubscribeEventResult>, type: XBridgePlatformType) =
        unsubscribe(params, callback, type)

    @com.bytedance.ies.xbridge.annotation.XBridgeModel
    interface UnsubscribeEventParams : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "eventName", required = true)
        val eventName: String
    }

    /**
     * Marker result with no fields, so it only signals that the call completed.
     */
    interface UnsubscribeEventResult : XBaseResultModel

    companion object {
        private val defaultParams: Map<String, Any> = mapOf(
            "IDLVersion" to "1001",
            "UID" to "61433fafcd5b1d003b49e915",
            "TicketID" to "16543"
        )
    }
}
