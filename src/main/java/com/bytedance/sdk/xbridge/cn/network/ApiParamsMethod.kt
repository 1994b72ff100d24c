/*
 * Answers a network bridge call with the host's common API parameters, read from the dependency
 * hub each time the method is handled.
 */
package com.bytedance.sdk.xbridge.cn.network

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend

class ApiParamsMethod : NetworkMethodBase() {

    /**
     * Read through DependencyHub on every access, so a dependency registered after this method is
     * constructed is still seen.
     */
    private val networkDepend: IHostNetworkDepend?
        get() = DependencyHub.networkDepend

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: Params,
        callback: CompletionBlock<Result>
    ) {
        val result = ModelCreator.create(Result::class)
        // When no network dependency is registered, or it returns null, the result carries an
        // empty map instead of null.
        val apiParams = networkDepend?.getAPIParams() ?: mutableMapOf()
        result.apiParams = apiParams
        callback.onSuccess(result)
    }
}
