package com.bytedance.android.annie.websocket

/**
 * Value types of the socket bridge.
 */
object SocketTypes {

    /**
     * A page's connectSocket request: the url, its request headers and sub-protocols.
     */
    class SocketRequest(
        val url: String,
        val header: Map<String, String>? = null,
        val protocols: List<String>? = null
    )
}
