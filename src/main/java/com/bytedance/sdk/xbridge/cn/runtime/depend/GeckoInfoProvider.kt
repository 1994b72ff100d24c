/*
 * Looks up or requests an update for a nullable accessKey and channel pair, answering through
 * GeckoInfoCallback or GeckoUpdateCallback.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

interface GeckoInfoProvider {
    fun getGeckoInfo(accessKey: String?, channel: String?, callback: GeckoInfoCallback): Unit?
    fun updateGecko(accessKey: String?, channel: String?, callback: GeckoUpdateCallback, enableDownloadAutoRetry: Boolean): Unit?
}
