package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * A bridge method as the XBridge runtime dispatches it: a name, an access level and a handler
 * that answers through [Callback] with a map of code, msg and data.
 */
interface IDLXBridgeMethod : StatefulMethod {
    val name: String

    val access: Access
        get() = Access.PRIVATE

    /**
     * Runs the method with params already converted from the page's call.
     */
    fun realHandle(params: Map<String, Any?>, callback: Callback, bridgeContext: BridgeCallContext)

    /**
     * False when the method must run on the main thread.
     */
    fun canRunInBackground(): Boolean = false

    override fun release() {}

    fun interface Callback {
        fun invoke(data: Map<String, Any?>)
    }

    interface EventCallback {
        fun onEvent(eventName: String, params: Map<String, Any?>?)
    }

    /**
     * Declared from the least to the most protected, so a greater ordinal needs a stronger rule.
     */
    enum class Access(val value: String) {
        PUBLIC("public"),
        PRIVATE("private"),
        PROTECT("protected"),
        SECURE("secure")
    }

    enum class XBridgeThreadType {
        SYNC_THREAD,
        ASYNC_THREAD,
        MAIN_THREAD,
        MAIN_THREAD_OPT
    }

    companion object Default
}
