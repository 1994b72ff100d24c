/*
 * A hooked call that can also rewrite request headers, block header names, set query parameters
 * and read back every header.
 */
package com.bytedance.timon.network.hook.api

abstract class HeaderHookApi(initialStage: AbsNetworkHookApi.Stage) : AbsNetworkHookApi(initialStage) {

    abstract fun setHeaders(requestHeaders: Map<String, String>)

    abstract fun setBlockedHeaders(blockedHeaders: Set<String>)

    abstract fun setQueryParams(queryParams: Map<String, String>)

    abstract fun getAllHeaders(): Map<String, List<String>>
}
