/*
 * Declares a holder of one JsBridge. Stateless bridge methods, stateful event factories and
 * CaptureHandler services are registered onto it by namespace, and it can be bound to an Activity.
 */
package com.bytedance.android.annie.api.bridge

import android.app.Activity
import com.bytedance.ies.web.handler.CaptureHandler
import com.bytedance.ies.web.jsbridge2.JsBridge
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

interface BridgeManager {

    fun getBridge(): JsBridge

    fun <P : Any?, R : Any?> registerBridge(
        namespace: String,
        bridge: StatelessBridgeMethod<P, R>
    )

    fun registerEvent(namespace: String, event: StatefulBridgeMethod.Factory)

    fun registerService(namespace: String, service: CaptureHandler)

    fun bindActivity(activity: Activity)
}
