/*
 * Answers the x.getGeckoInfo bridge call by handing accessKey and channel to the gecko service
 * from DependencyHub, with GetGeckoInfoCallback turning the service's GeckoInfoResult into the
 * bridge result. A missing service, or a null return from its call, is reported as failure code 0.
 */
package com.bytedance.sdk.xbridge.cn.gecko

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoInfoCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoInfoProvider
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoInfoResult

class GetGeckoInfoHandler : GetGeckoInfoMethod() {

    private fun getGeckoService(): GeckoInfoProvider? {
        return DependencyHub.instance.getGeckoService()
    }

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: GetGeckoInfoParams,
        block: CompletionBlock<GetGeckoInfoResult>
    ) {
        val channel = params.channel
        val accessKey = params.accessKey

        // With no service, the ?. chain yields null here, which the check below turns into a
        // failure.
        val result = getGeckoService()?.getGeckoInfo(accessKey, channel, GetGeckoInfoCallback(block))

        // No gecko service registered, or it did not handle the request
        result ?: block.onFailure(
            0,
            "getGeckoInfo ability is not implemented"
        )
    }

    class GetGeckoInfoCallback(
        private val block: CompletionBlock<GetGeckoInfoResult>
    ) : GeckoInfoCallback {

        override fun onResult(result: GeckoInfoResult) {
            block.onSuccess(ModelCreator.create(GetGeckoInfoResult::class).apply {
                needUpdate = result.needUpdate
                // Inside each inner apply, this is the source value while the bare property name
                // resolves to the outer result model, so totalSize and version are set only when
                // non-null and otherwise stay unset.
                result.totalSize?.apply { totalSize = this }
                result.version?.apply { version = this }
            })
        }
    }
}
