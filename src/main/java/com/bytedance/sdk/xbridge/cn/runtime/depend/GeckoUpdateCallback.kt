package com.bytedance.sdk.xbridge.cn.runtime.depend

/**
 * Reports an update's start, stop and cancellation as three separate events.
 */
interface GeckoUpdateCallback {
    fun onStart()
    fun onStop()
    fun onCancel()
}
