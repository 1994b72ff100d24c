/*
 * Runs a PIA rendering request from the page. It resolves the session's bid through the call's
 * context registry, then hands url and context to PiaDepend. Whichever of the two callbacks fires
 * is reported back through the completion block.
 */
package com.bytedance.sdk.xbridge.cn.pia

import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.web.pia.PiaDepend
import com.bytedance.pia.core.api.bridge.PiaMethod
import com.bytedance.pia.core.api.callback.Callback
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class PiaRenderingMethod : PiaMethodBase() {
    override fun handle(bridgeContext: BridgeCallContext, params: PiaMethodParams, callback: CompletionBlock<PiaMethodResult>) {
        val url = params.url
        // A missing url fails at once with code -3, before anything is registered.
        if (url == null) {
            callback.onFailure(-3)
            return
        }
        val contextRegistry = bridgeContext.getService(ContextRegistry::class.java)
        val sessionContext = contextRegistry?.getInstance(BulletSessionContext::class.java)
        // With no registry or no session context, the message registers under the fallback bid
        // default_bid.
        val bid = sessionContext?.bid ?: "default_bid"

        PiaDepend.instance.registerPiaMessage(
            bid,
            url,
            params.context,
            object : Callback<Map<String, Any?>> {
                override fun onResult(result: Map<String, Any?>) {
                    val data = ModelCreator.create(PiaMethodResult::class)
                    data.result = result
                    callback.onSuccess(data)
                }
            },
            object : Callback<PiaMethod.Error> {
                override fun onResult(result: PiaMethod.Error) {
                    // An error without a message reports an empty string, and the error code is
                    // passed through unchanged.
                    callback.onFailure(result.code, result.message ?: "")
                }
            })

    }
}
