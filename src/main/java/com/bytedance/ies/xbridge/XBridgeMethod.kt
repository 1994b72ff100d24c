package com.bytedance.ies.xbridge

/**
 * The older bridge method shape: a name, an access level and the callbacks it answers through.
 */
interface XBridgeMethod {
    fun getName(): String

    enum class Access {
        PUBLIC,
        PRIVATE,
        PROTECT,
        SECURE
    }

    /**
     * The method a page's subscription was made through.
     */
    interface Callback

    /**
     * Sends a named event to the page that holds the method.
     */
    interface EventCallback {
        fun sendEvent(eventName: String, params: XBridgeParams?)
    }
}
