/*
 * Answers the x.updateGecko bridge call by asking the gecko service from DependencyHub to update a
 * channel and reporting the outcome through UpdateGeckoCallback. The service decides which
 * callback to invoke; each one resolves the call as a success carrying statusCode 0, 1 or 2, so
 * even an abort does not surface as a failure. Only a missing service or a null return from
 * updateGecko produces onFailure, with code 0.
 */
package com.bytedance.sdk.xbridge.cn.gecko

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoUpdateCallback

class UpdateGeckoHandler : UpdateGeckoMethod() {

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: UpdateGeckoParams,
        block: CompletionBlock<UpdateGeckoResult>
    ) {
        val channel = params.channel
        val accessKey = params.accessKey
        // Non-null because the parameter model gives it a default of true when the caller omits
        // it.
        val enableDownloadAutoRetry = params.enableDownloadAutoRetry

        val dependencyHub = DependencyHub.instance
        val result = dependencyHub.getGeckoService()?.updateGecko(
            accessKey,
            channel,
            UpdateGeckoCallback(
                block
            ),
            enableDownloadAutoRetry
        )

        // The message names an unregistered accessKey, but this branch is also reached when no
        // gecko service exists at all.
        result ?: block.onFailure(
            0,
            "updateGecko failed, accessKey maybe not register"
        )
    }

    class UpdateGeckoCallback(
        private val block: CompletionBlock<UpdateGeckoResult>
    ) : GeckoUpdateCallback {

        // statusCode 1: an update is needed
        override fun onNeedUpdate() {
            block.onSuccess(ModelCreator.create(UpdateGeckoResult::class).apply {
                this.statusCode = 1
            }, "needUpdate")
        }

        // statusCode 0: local version is already current
        override fun onSkipUpdate() {
            block.onSuccess(ModelCreator.create(UpdateGeckoResult::class).apply {
                this.statusCode = 0
            }, "skipUpdate for local version is already up-to-date")
        }

        // statusCode 2: update aborted
        override fun onAbortUpdate() {
            block.onSuccess(ModelCreator.create(UpdateGeckoResult::class).apply {
                this.statusCode = 2
            }, "abortUpdate for requested channel is not in lazy channels or doesn't exist with host accesskey")

        }
    }
}
