/*
 * Serves a child-resource request by fetching its URL through ForestPreloader in the
 * LYNX_CHILD_RESOURCE scene, with the download engine, bundle name and dependencies all taken from
 * the ApiHandler token. One h instance is given the fetched content and passed to the callback's a
 * on success. A fetch error, or an exception while reading or handing over the content, is logged
 * and the same object goes to b instead.
 */
package com.bytedance.ies.bullet.lynx.resource.forest

import com.bytedance.forest.model.Scene
import com.bytedance.ies.bullet.forest.ForestInfoProvider
import com.bytedance.ies.bullet.forest.ForestPreloader
import com.bytedance.ies.bullet.kit.resourceloader.util.DependencyConverter
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.api.ApiHandler
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig
import com.zenlafen.tasm.b.f_2
import com.zenlafen.tasm.b.g
import com.zenlafen.tasm.b.h
import com.zenlafen.tasm.b.n

internal class ForestLynxRequestProvider(private val token: ApiHandler) : ForestInfoProvider,
    n {

    // Loads a child resource through Forest, using the token's dependencies, and reports the result to Lynx.
    override fun a(requestParams: g, callback: f_2?) {
        // Created before the fetch so that the same object reaches the callback on success and
        // failure paths alike.
        val lynxResp = h()
        val url = requestParams.url
        val downloadEngine = getDownloadEngine(token)
        val config = LoaderConfig().apply {
            // Read from the token on every call, so each request uses whatever dependencies the
            // token holds at that moment.
            setDependency(DependencyConverter.convert(token.getAllDependency()))
        }
        // Runs even when callback is null; the result is then fetched but goes nowhere.
        ForestPreloader.fetchResourceAsync(
                url = url,
                downloadEngine = downloadEngine,
                scene = Scene.LYNX_CHILD_RESOURCE,
                bundleName = getBundleName(token),
                config = config
        ) {
            if (it.succeeded()) {
                try {
                    lynxResp.a(it.content())
                    callback?.a(lynxResp)
                } catch (e: Throwable) {
                    // Logged under the URL from requestParams rather than the local copy; both
                    // refer to the same value here.
                    BulletLogger.log("Forest request ${requestParams.url} failed, ${e.message}", LogLevel.E, "ForestLynxRequestProvider")
                    callback?.b(lynxResp)
                }
            } else {
                BulletLogger.log("Forest request ${requestParams.url} failed, ${it.errorInfo()}", LogLevel.E, "ForestLynxRequestProvider")
                callback?.b(lynxResp)
            }
        }
    }
}
