package com.bytedance.android.annie.websocket

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * A socket task over OkHttp's WebSocket: text frames come in as type 1, binary ones as type 2;
 * a failure is error code 2 and a close by the server code 4, as BaseSocketTask reads them.
 */
class OkHttpSocketTask(context: Context, request: SocketTypes.SocketRequest) : BaseSocketTask(context, request) {
    private var socket: WebSocket? = null

    override fun doConnect() {
        val builder = Request.Builder().url(requestTask.url)
        requestTask.header?.forEach { (name, value) -> builder.addHeader(name, value) }
        requestTask.protocols?.takeIf { it.isNotEmpty() }?.let {
            builder.addHeader("Sec-WebSocket-Protocol", it.joinToString(","))
        }
        socket = client.newWebSocket(builder.build(), object : okhttp3.WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                state = CONNECTION_STATE_OPEN
                notifyState(true)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                this@OkHttpSocketTask.onMessage(text.toByteArray(Charsets.UTF_8), 1)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                this@OkHttpSocketTask.onMessage(bytes.toByteArray(), 2)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                onError(4, requestTask.url, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                onError(2, requestTask.url, t.message)
            }
        })
    }

    override fun doClose() {
        socket?.close(1000, null)
        socket = null
    }

    /** Sends a text frame; false when the socket is not open. */
    fun send(text: String): Boolean = socket?.send(transform(text)) ?: false

    /** Sends a binary frame; false when the socket is not open. */
    fun send(bytes: ByteArray): Boolean = socket?.send(bytes.toByteString()) ?: false

    override fun transform(str: String): String = str

    override fun toText(bytes: ByteArray): String? = String(bytes, Charsets.UTF_8)

    companion object {
        private const val CONNECTION_STATE_OPEN = 0
        private val client by lazy { OkHttpClient() }
    }
}
