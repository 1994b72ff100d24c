/*
 * Holds bridge callbacks by type and answers the "ttcjpay.facepp" callback when a face event
 * arrives on the EventBus. Registering that type subscribes this object to the bus, and
 * unregistering it unsubscribes. A FaceVerifyParams event answers with success and code 0. A
 * FaceFromParams event answers with an empty success, but only when it came from H5. Each answer
 * unregisters the handler, so a registration fires at most once.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import com.android.ttcjpaysdk.base.event.Event
import com.android.ttcjpaysdk.base.event.EventBus
import com.android.ttcjpaysdk.base.event.Subscriber
import com.android.ttcjpaysdk.base.framework.params.FaceFromParams
import com.android.ttcjpaysdk.base.framework.params.FaceVerifyParams
import com.android.ttcjpaysdk.base.util.JsonUtils
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.CaptureHandler
import org.json.JSONObject

object FacePpJsbHandler: Subscriber {
    /**
     * Any non-empty type is stored, but only "ttcjpay.facepp" is ever read. Registering a type
     * again replaces its earlier handler.
     */
    private val handlers = HashMap<String, CaptureHandler?>()

    override fun onEvent(event: Event?) {
        if (event is FaceVerifyParams) {
            handlers["ttcjpay.facepp"]?.callback(
                BridgeResult.createSuccessResult(
                    JSONObject().apply {
                        JsonUtils.putSafely(this, "code", 0)
                    }
                )
            )
            unregister("ttcjpay.facepp")
        } else if (event is FaceFromParams) {
            // An event not from H5 leaves the handler registered for a later event.
            if (event.isFromH5()) {
                handlers["ttcjpay.facepp"]?.callback(
                    BridgeResult.createSuccessResult(null)
                )
                unregister("ttcjpay.facepp")
            }
        }
    }

    override fun getSubscribedEvents(): Array<Class<out Event>> {
        return arrayOf(FaceVerifyParams::class.java, FaceFromParams::class.java)
    }

    fun register(type: String, handler: CaptureHandler?) {
        if (type.isNotEmpty()) {
            if (type == "ttcjpay.facepp") {
                EventBus.register(this)
            }
            handlers[type] = handler
        }
    }

    fun unregister(type: String) {
        if (type.isNotEmpty()) {
            if (type == "ttcjpay.facepp") {
                EventBus.unregister(this)
            }
            handlers.remove(type)
        }
    }
}
