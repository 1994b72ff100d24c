/*
 * Records a bridge call as pending by first telling the tracker, if one is set, that the call
 * started, then storing a new MaybeSubject under its callback id.
 */
package com.bytedance.android.latch.xbridge.internal

import com.bytedance.android.latch.internal.MethodListenerStore
import io.reactivex.subjects.MaybeSubject
import org.json.JSONObject

class MethodListenerStoreForXBridgeImpl : MethodListenerStore() {
    fun addPendingCall(methodName: String, callbackId: String) {
        val tracker = tracker
        tracker?.onJsbStart(
            callbackId,
            methodName
        )
        (this.pendingCalls as MutableMap<String, MaybeSubject<JSONObject>>)[callbackId] =
            MaybeSubject.create()
    }
}
