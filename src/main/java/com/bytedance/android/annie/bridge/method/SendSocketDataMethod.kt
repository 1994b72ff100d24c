/*
 * Sends text or binary data over a socket kept by SocketManager, addressed by the hybrid
 * component's container id and params.socketTaskId. The dataType picks the payload: "string" is
 * sent as text and "base64" is decoded and sent as bytes. A non-null return from send counts as
 * failure; otherwise the call finishes with Success.
 */
package com.bytedance.android.annie.bridge.method

import android.util.Base64
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.abs.SendSocketDataResultModel
import com.bytedance.android.annie.bridge.method.abs.SendSocketParams
import com.bytedance.android.annie.bridge.method.abs.SocketBridgeMethod
import com.bytedance.android.annie.websocket.SocketManager
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext

class SendSocketDataMethod : SocketBridgeMethod {
    private var component: IHybridComponent? = null

    constructor(component: IHybridComponent?) {
        this.component = component
    }

    /**
     * If the registry holds no IHybridComponent, component stays null and every invoke fails at
     * the id check.
     */
    constructor(contextProviderFactory: ContextRegistry) {
        contextProviderFactory.getInstance(IHybridComponent::class.java)?.let {
            component = it
        }
    }

    override fun invoke(params: SendSocketParams, context: CallContext) {
        // Both ids must be non-blank before anything is decoded or sent.
        if (component?.getContainerId().isNullOrBlank() || params.socketTaskId.isNullOrBlank()) {
            finishWithFailure()
            return
        }

        var data: String? = null
        var byteData: ByteArray? = null
        // Only "string" and "base64" are read. A Base64 string that fails to decode fails
        // the call.
        params.dataType?.let {
            when (it) {
                "string" -> {
                    params.data?.let { data = it }
                }
                "base64" -> {
                    params.data?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull()?.let { byteData = it } ?: run { finishWithFailure(); return } }
                }
                else -> {
                }
            }
        }

        // Blank text such as " ", empty decoded bytes or an unknown dataType send nothing but
        // still finish with Success.
        if (!data.isNullOrBlank()) {
            // A non-null result from send means the send failed, so the call ends with failure.
            SocketManager.getInstance().send(component!!.getContainerId(), params.socketTaskId!!, data!!)?.let {
                finishWithFailure()
                return
            }
        } else if (byteData?.isNotEmpty() == true) {
            SocketManager.getInstance().send(component!!.getContainerId(), params.socketTaskId!!, byteData!!)?.let {
                finishWithFailure()
                return
            }
        }

        finishWithResult(SendSocketDataResultModel().apply { code = SendSocketDataResultModel.Code.Success })
    }

}
