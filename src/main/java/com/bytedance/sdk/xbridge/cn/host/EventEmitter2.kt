package com.bytedance.sdk.xbridge.cn.host

interface EventEmitter2 {

    /**
     * Params may be null; the web container sends them as an empty object.
     */
    fun sendEvent(eventName: String, params: Map<String, Any>?)
}
