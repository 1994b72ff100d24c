/*
 * Relays face-verification outcomes arriving on the EventBus to the bridge callback held under
 * "ttcjpay.facepp". Only events whose isFromBullet() is true count: FaceVerifyParams means
 * success, FaceFromParams means failure, and each of these unregisters this subscriber.
 */
package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.event.Event
import com.android.ttcjpaysdk.base.event.EventBus
import com.android.ttcjpaysdk.base.event.Subscriber
import com.android.ttcjpaysdk.base.framework.params.FaceFromParams
import com.android.ttcjpaysdk.base.framework.params.FaceVerifyParams
import com.android.ttcjpaysdk.base.h5.bridge.base.CJPayXBridgeMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback

class FaceppMethod : CJPayXBridgeMethod(), Subscriber {

    private val name = "ttcjpay.facepp"
    /**
     * Looked up by name only; with no entry the ?. calls do nothing, yet onEvent still
     * unregisters.
     */
    private val callbacks = HashMap<String, ICJPayXBridgeCallback>()

    override fun methodName(): String {
        return name
    }

    override fun onEvent(event: Event?) {
        if (event is FaceVerifyParams && event.isFromBullet()) {
            // Success payload carries code 0; the failure branch sends an empty map instead.
            val map = hashMapOf<String, Any>("code" to 0)
            callbacks[name]?.success(map)
            EventBus.unregister(this)
        }

        if (event is FaceFromParams && event.isFromBullet()) {
            val map = hashMapOf<String, Any>()
            callbacks[name]?.fail(map)
            EventBus.unregister(this)
        }
    }

    override fun getSubscribedEvents(): Array<Class<out Event>> {
        return arrayOf(
            FaceFromParams::class.java,
            FaceVerifyParams::class.java
        )
    }
}
