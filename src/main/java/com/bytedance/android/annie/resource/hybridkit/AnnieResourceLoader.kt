/*
 * Serves hybrid resources from a local offline store keyed by the request URI string. loadSync
 * fills the incoming ResourceInfo on a hit; on a miss it flags the TaskConfig and returns null.
 * loadAsync runs the same lookup on the calling thread and turns null into a reject.
 */
package com.bytedance.android.annie.resource.hybridkit

import com.bytedance.android.annie.service.resource.OfflineResourceLoader
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.hybrid.resource.config.IHybridResourceLoader
import com.bytedance.lynx.hybrid.resource.config.TaskConfig
import com.bytedance.lynx.hybrid.resource.model.ResourceFrom
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo
import com.bytedance.lynx.hybrid.resource.stats.ResourceStats
import org.json.JSONObject

class AnnieResourceLoader : IHybridResourceLoader() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun loadAsync(input: ResourceInfo, config: TaskConfig, resolve: (ResourceInfo) -> Unit, reject: (Throwable) -> Unit) {
        val info = loadSync(input, config)
        // Only one callback fires, because resolve returns Unit, which is non-null, so the elvis
        // branch runs only when loadSync gave null.
        info?.let { resolve.invoke(info) } ?: reject.invoke(Throwable("Annie load resource failed"))
    }

    override fun loadSync(input: ResourceInfo, config: TaskConfig): ResourceInfo? {
        val monitor = ResourceStats()
        val cacheKey = input.srcUri.toString()
        OfflineResourceLoader.fetchLocalStream(cacheKey)?.data?.let {
            input.inputStream = it
            input.from = ResourceFrom.GECKO
            input.isCache = true
            input.cacheKey = cacheKey
            input.pipeline.put(JSONObject().apply {
                put("name", "Annie")
                put("status", "success")
            })
            // f_total is the time since the ResourceStats was made at the start of this call; if
            // performanceInfo is null, nothing is recorded.
            return input.apply { this.performanceInfo?.put("f_total", monitor.elapsedTime()) }
        }
        // The miss path sets fallbackToNext and loaderFailed on the shared config, then run { null
        // } makes the method return null.
        return config.apply {
            fallbackToNext = true
            loaderFailed = true
        }.run { null }
    }

    override fun cancelLoad() {
    }
}
