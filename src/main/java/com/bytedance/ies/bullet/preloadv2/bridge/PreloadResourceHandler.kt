/*
 * Serves the bullet.preloadResource bridge call by choosing a bid, preloading either a schema
 * string or a config map through PreloadManager, and reporting the outcome. The bid comes from the
 * parameters, otherwise from the Bullet container registered under the call's container id,
 * otherwise default_bid. A non-empty schema takes precedence over config, and when both are absent
 * nothing is preloaded but success is still reported.
 */
package com.bytedance.ies.bullet.preloadv2.bridge

import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.preloadv2.PreloadConfig
import com.bytedance.ies.bullet.preloadv2.PreloadManager
import com.bytedance.ies.bullet.service.context.ContextProviderRegistry
import org.json.JSONObject

class PreloadResourceHandler : com.bytedance.ies.bullet.preloadv2.bridge.PreloadResourceMethod() {
    override fun handle(
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        params: PreloadResourceParams,
        callback: com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock<PreloadResourceResult>
    ) {
        try {
            val paramBid = params.getBid()
            // Without a bid from the caller, use the hosting container's bid.
            val bid = if (paramBid.isNullOrEmpty()) {
                val container = ContextProviderRegistry.getProvider(bridgeContext.containerId)
                    .getInstance(IBulletContainer::class.java)
                // A missing container or a null bid both fall through to the literal default.
                container?.getBulletContext()?.getBid() ?: "default_bid"
            } else paramBid
            val schema = params.getSchema()
            if (!schema.isNullOrEmpty()) {
                PreloadManager.preloadSchema(schema, bid)
            } else {
                params.getConfig()?.let {
                    // The config map is wrapped in a JSONObject so that a PreloadConfig can be
                    // built from it.
                    PreloadManager.preloadConfig(PreloadConfig(JSONObject(it)), bid)
                }
            }
            callback.onSuccess(
                com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator.create(PreloadResourceResult::class)
            )
        } catch (e: Exception) {
            // Any exception raised while resolving the bid or preloading becomes failure code -1,
            // carrying the exception's string form.
            callback.onFailure(-1, e.toString())
        }
    }

}
