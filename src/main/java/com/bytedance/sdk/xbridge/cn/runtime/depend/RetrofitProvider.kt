/*
 * A network dependency that also builds XIRetrofit clients for a service URL, with common params
 * off and custom params null by default.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

interface RetrofitProvider : IHostNetworkDepend {
    fun createRetrofit(serviceUrl: String, needCommonParams: Boolean = false, customParams: Map<String, Any>? = null): XIRetrofit

    companion object
}
