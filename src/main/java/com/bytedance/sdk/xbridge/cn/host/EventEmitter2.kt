package com.bytedance.sdk.xbridge.cn.host

interface EventEmitter2 {

    /**
     * Param keys are non-null strings, but their values may be null.
     */
    fun sendEvent(eventName: String, params: Map<String, Any?>)
}
