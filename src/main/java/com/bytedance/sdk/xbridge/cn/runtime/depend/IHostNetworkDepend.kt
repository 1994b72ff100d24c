package com.bytedance.sdk.xbridge.cn.runtime.depend

/**
 * The host's network: a client for a base URL, and the common params its requests carry.
 */
interface IHostNetworkDepend {
    fun createRetrofit(baseUrl: String, authorize: Boolean): XIRetrofit

    fun getAPIParams(): MutableMap<String, Any>
}
