package com.bytedance.sdk.xbridge.cn.runtime.depend

/**
 * Reports whether a channel needs an update, is up to date, or cannot be updated.
 */
interface GeckoUpdateCallback {
    fun onNeedUpdate()
    fun onSkipUpdate()
    fun onAbortUpdate()
}
