/*
 * Fetches a component's bytes for a URL through ForestPreloader in the LYNX_COMPONENT scene, using
 * the download engine and bundle name fixed at construction. The caller learns the outcome only
 * through the callback: either non-empty bytes with a null error, or null bytes with a Throwable.
 */
package com.bytedance.ies.bullet.lynx.resource.forest

import com.bytedance.forest.model.Scene
import com.bytedance.ies.bullet.forest.ForestInfoProvider
import com.bytedance.ies.bullet.forest.ForestPreloader
import com.zenlafen.tasm.component.a_2

class ForestLynxComponentLoader(private val downloadEngine: String, private val bundleName: String?) :
    ForestInfoProvider, a_2 {

    // Fetches the component through Forest and hands its bytes, or the failure, to the callback.
    override fun a(url: String, callback: a_2.a_3?) {
        // A null callback or an empty URL returns before any fetch, so no callback is ever made
        // for such a call.
        if (callback == null || url.isEmpty()) {
            return
        }

        ForestPreloader.fetchResourceAsync(
            url = url,
            downloadEngine = downloadEngine,
            scene = Scene.LYNX_COMPONENT,
            bundleName = bundleName
        ) {
            if (it.succeeded()) {
                try {
                    val bytes = it.bytes()
                    // Null or zero-length bytes are treated as failure even though the fetch
                    // itself succeeded.
                    if (bytes != null && bytes.isNotEmpty()) {
                        callback.a(bytes, null)
                    } else {
                        callback.a(null, Throwable("Forest stream empty"))
                    }
                } catch (e: Throwable) {
                    callback.a(null, e)
                }
            } else {
                callback.a(null, IllegalStateException(it.errorInfo().toString()))
            }
        }
    }
}
