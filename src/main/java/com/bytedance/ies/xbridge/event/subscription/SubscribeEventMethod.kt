/*
 * A page calls this bridge method to subscribe to an event by name. AbsIDLXBridgeMethod builds
 * SubscribeEventParams from the call's map and passes them to handle. handle hands the params, the
 * completion block and the platform type on to the subclass's subscribe.
 */
package com.bytedance.ies.xbridge.event.subscription

import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.annotation.XBridgeParamField
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.ies.xbridge.model.idl.XBaseParamModel
import com.bytedance.ies.xbridge.model.idl.XBaseResultModel

/**
 * @description: listen to a type of event
 */
abstract class SubscribeEventMethod :
    com.bytedance.ies.xbridge.base.AbsIDLXBridgeMethod<SubscribeEventMethod.SubscribeEventParams, SubscribeEventMethod.SubscribeEventResult>() {
    /**
     * Pages call the method by this name.
     */
    override val name: String = "x.subscribeEvent"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PUBLIC

    abstract fun subscribe(params: SubscribeEventParams, block: CompletionBlock<SubscribeEventResult>, type: XBridgePlatformType)

    /**
     * Forwards only, so the params model and callback reach subscribe unchanged.
     */
    override fun handle(params: SubscribeEventParams, callback: CompletionBlock<SubscribeEventResult>, type: XBridgePlatformType) =
        subscribe(params, callback, type)

    @com.bytedance.ies.xbridge.annotation.XBridgeModel
    interface SubscribeEventParams : XBaseParamModel {
        // Read from the key eventName in the call's params, and marked required.
        @get:XBridgeParamField(isGetter = true, keyPath = "eventName", required = true)
        val eventName: String

        // Any Number is accepted, so subscribers convert it themselves, for example with
        // convertToDouble.
        @get:XBridgeParamField(isGetter = true, keyPath = "timestamp", required = true)
        val timestamp: Number
    }

    interface SubscribeEventResult : XBaseResultModel
}
