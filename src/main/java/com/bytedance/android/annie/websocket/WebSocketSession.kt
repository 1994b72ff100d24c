/*
 * Declares session operations: listener registration, connect, close, and two conversion methods.
 */
package com.bytedance.android.annie.websocket

/**
 * 对socket类型的封装
 * */
interface WebSocketSession {
    fun setListener(l: WebSocketListener?)
    fun connect()
    fun close()
    fun transform(str: String): String
    fun toText(bytes: ByteArray): String?

    companion object
}
