/*
 * Declares the bridge method x.publishEvent with public access, along with its parameter and
 * result models, and leaves the actual sending to subclasses. handle passes every call straight to
 * sendEvent with the same params, completion block and platform type. The params model reads
 * eventName and timestamp as required keys, and params and isBroadcast as optional ones, through
 * annotated getters.
 */
package com.bytedance.ies.xbridge.event.subscription

import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.annotation.XBridgeParamField
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.ies.xbridge.model.idl.XBaseParamModel
import com.bytedance.ies.xbridge.model.idl.XBaseResultModel

/**
 * @description: publish a type of event
 */
abstract class PublishEventMethod :
    com.bytedance.ies.xbridge.base.AbsIDLXBridgeMethod<PublishEventMethod.PublishEventParams, PublishEventMethod.PublishEventResult>() {
    /**
     * Name under which the bridge exposes this method to callers.
     */
    override val name: String = "x.publishEvent"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PUBLIC

    abstract fun sendEvent(params: PublishEventParams, block: CompletionBlock<PublishEventResult>, type: XBridgePlatformType)

    /**
     * Only delegates, so all publishing behaviour, including completing the block, lives in the
     * subclass's sendEvent.
     */
    override fun handle(params: PublishEventParams, callback: CompletionBlock<PublishEventResult>, type: XBridgePlatformType) =
        sendEvent(params, callback, type)

    @com.bytedance.ies.xbridge.annotation.XBridgeModel
    interface PublishEventParams : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "eventName", required = true)
        val eventName: String

        // Optional payload, so it is null when the caller sends no params map.
        @get:XBridgeParamField(isGetter = true, keyPath = "params", required = false)
        val params: Map<String, Any>?

        @get:XBridgeParamField(isGetter = true, keyPath = "timestamp", required = true)
        val timestamp: Number

        // Optional, so callers that omit it get null rather than a default.
        @get:XBridgeParamField(isGetter = true, keyPath = "isBroadcast", required = false)
        val isBroadcast: Boolean?
    }

    /**
     * Marker result with no fields, so a successful publish carries nothing beyond completion.
     */
    interface PublishEventResult : XBaseResultModel

    companion object {
        private val defaultParams: Map<String, Any> = mapOf(
            "IDLVersion" to "1001",
            "UID" to "612f4b8569f9e4004f93557f"
        )
    }
}
