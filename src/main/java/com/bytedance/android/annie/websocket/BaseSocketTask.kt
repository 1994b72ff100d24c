/*
 * Gives socket sessions a shared base. It checks connectivity before connecting, turns low-level
 * error and message events into calls on one optional listener, and tracks a synchronized state.
 * Subclasses supply doConnect and doClose. State starts at the closed value -1, and only close()
 * sets it back there.
 */
package com.bytedance.android.annie.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import java.nio.charset.StandardCharsets

abstract class BaseSocketTask(private val context: Context,
                              val requestTask: SocketTypes.SocketRequest
) : WebSocketSession, WebSocketEventListener {
    private val requestUrl = requestTask.url
    private var listener: WebSocketListener? = null

    /**
     * The getter and setter are synchronized on the instance, so threads see a consistent value.
     */
    open var state: Int = CONNECTION_STATE_CLOSED
        @Synchronized get
        @Synchronized set

    override fun setListener(listener: WebSocketListener?) {
        this.listener = listener
    }

    override fun connect() {
        // With no connected network, the listener gets "net error" and doConnect is skipped.
        if (!isNetworkAvailable(context)) {
            notifyFailure(CONNECTION_NETWORK_NOT_AVAILABLE)
            return
        }
        doConnect()
    }

    abstract fun doConnect()

    override fun close() {
        // Repeated calls run doClose at most once until state moves away from -1 again.
        if (state != CONNECTION_STATE_CLOSED) {
            doClose()
            state = CONNECTION_STATE_CLOSED
        }
    }

    abstract fun doClose()

    // code 2: 连接失败, code 4: 连接已关闭
    override fun onError(code: Int, tag: String?, reason: String?) {
        // Codes other than 2 and 4 are ignored.
        when (code) {
            2 -> {
                if (reason.isNullOrEmpty()) {
                    notifyFailure(UNKNOWN_ERROR_MESSAGE)
                } else {
                    notifyFailure(reason)
                }
            }
            4 -> {
                onClosed()
            }
        }
    }

    override fun onMessage(bytes: ByteArray?, type: Int) {
        // Type 1 is text decoded as UTF-8, and below API 19 a fixed notice replaces the content.
        // Any other type is passed on as binary. A null payload becomes an empty string for text
        // or an empty array for binary.
        if (1 == type) {
            notifyMessage(if (bytes != null) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) bytes.toString(charset = StandardCharsets.UTF_8) else "the android version is lower than " + Build.VERSION_CODES.KITKAT } else "")
        } else {
            notifyBinary(bytes ?: ByteArray(0))
        }
    }

    open fun onClosed() {
        // State 1 differs from the closed value -1, so a later close() still calls doClose.
        state = 1
        listener?.onClosed()
    }

    open fun notifyState(isOpen: Boolean) {
        listener?.onState(isOpen)
    }

    open fun notifyFailure(reason: String) {
        listener?.onFailure(reason)
    }

    open fun notifyMessage(msg: String) {
        listener?.onMessage(msg)
    }

    open fun notifyBinary(msg: ByteArray) {
        listener?.onBinary(msg)
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = connectivity?.activeNetworkInfo
            // Requires an active network that is both connected and in the CONNECTED state. Any
            // exception counts as unavailable.
            if (info != null && info.isConnected
                    && info.state == NetworkInfo.State.CONNECTED
            ) {
                return true
            }
        } catch (ignore: Throwable) {
        }

        return false
    }

    companion object {
        private val CONNECTION_NETWORK_NOT_AVAILABLE = "net error"
        private val UNKNOWN_ERROR_MESSAGE = "unknown error"
        private val CONNECTION_STATE_CLOSED = -1
    }
}
