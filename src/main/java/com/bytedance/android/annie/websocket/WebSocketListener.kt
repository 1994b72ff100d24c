package com.bytedance.android.annie.websocket

/**
 * Events of one socket task, as BaseSocketTask hands them on.
 */
interface WebSocketListener {
    fun onState(isOpen: Boolean)

    fun onClosed()

    fun onFailure(reason: String)

    fun onMessage(msg: String)

    fun onBinary(msg: ByteArray)
}
