/*
 * Handles the bullet.clearPreloadCache bridge call by asking PreloadManager to clear its preload
 * cache, then replying with an empty result model.
 */
package com.bytedance.ies.bullet.preloadv2.bridge

import com.bytedance.ies.bullet.preloadv2.PreloadManager

class ClearPreloadCacheHandler : com.bytedance.ies.bullet.preloadv2.bridge.ClearPreloadCacheMethod() {
    override fun handle(
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext,
        params: ClearPreloadCacheParams,
        callback: com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock<ClearPreloadCacheResult>
    ) {
        // A missing highPriority flag counts as false, and the last argument repeats the bridge
        // method name declared in ClearPreloadCacheMethod.
        PreloadManager.clearPreloadCache(
            params.getHighPriority() ?: false,
            true,
            "bullet.clearPreloadCache"
        )
        callback.onSuccess(
            com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator.create(ClearPreloadCacheResult::class)
        )
    }

}
