package com.bytedance.sdk.xbridge.cn.runtime.depend

interface GeckoInfoProvider {
    /**
     * Returns Unit?, so implementations may return null instead of Unit.
     */
    fun request(channel: String, bundle: String, callback: GeckoInfoCallback): Unit?
    fun requestWithCallback(channel: String, bundle: String, callback: GeckoUpdateCallback, isInternal: Boolean): Unit?
}
