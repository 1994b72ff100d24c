/*
 * Single-method callback through which GeckoInfoProvider.getGeckoInfo hands back its
 * GeckoInfoResult.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

interface GeckoInfoCallback {
    fun onResult(result: GeckoInfoResult)
}
