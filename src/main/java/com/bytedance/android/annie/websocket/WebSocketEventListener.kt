/*
 * Declares the callbacks through which raw socket messages and error codes arrive.
 */
package com.bytedance.android.annie.websocket

interface WebSocketEventListener {
    fun onMessage(bytes: ByteArray?, type: Int)
    fun onError(code: Int, tag: String?, reason: String?)

    companion object
}
