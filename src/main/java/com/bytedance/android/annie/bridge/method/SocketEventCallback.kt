package com.bytedance.android.annie.bridge.method

import android.util.Base64
import com.bytedance.android.annie.websocket.WebSocketListener
import com.bytedance.ies.web.jsbridge2.CallContext

/**
 * Hands a page's socket events to the page as bridge events: "socketStatusChanged" with the status
 * ("open", "closed" or "failed", with the reason), and "socketDataReceived" with the data as text
 * ("string") or Base64 ("base64"), as sendSocketData takes it.
 */
class SocketEventCallback(private val context: CallContext) : WebSocketListener {
    override fun onState(isOpen: Boolean) = sendStatus(if (isOpen) "open" else "closed", null)

    override fun onClosed() = sendStatus("closed", null)

    override fun onFailure(reason: String) = sendStatus("failed", reason)

    override fun onMessage(msg: String) = sendData("string", msg)

    override fun onBinary(msg: ByteArray) = sendData("base64", Base64.encodeToString(msg, Base64.NO_WRAP))

    private fun sendStatus(status: String, reason: String?) {
        context.eventSender?.sendEvent("socketStatusChanged", mapOf("status" to status, "reason" to reason))
    }

    private fun sendData(dataType: String, data: String) {
        context.eventSender?.sendEvent("socketDataReceived", mapOf("dataType" to dataType, "data" to data))
    }
}
