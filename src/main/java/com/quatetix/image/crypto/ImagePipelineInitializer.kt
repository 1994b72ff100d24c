/*
 * Sets up Fresco with image monitoring, a disk cache that reports cache events, a tracing request
 * listener and the decrypting network fetcher. The trace listener is installed before
 * Fresco.initialize builds the pipeline.
 */
package com.quatetix.image.crypto

import android.content.Context
import com.bytedance.framwork.core.monitor.Hooks
import com.bytedance.ttnet.http.HttpRequestInfo
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.optimize.statistics.FrescoMonitor
import com.optimize.statistics.FrescoTraceListener
import com.optimize.statistics.ImageTraceListener
import com.ss.android.imagecache.ContextHolder
import org.json.JSONObject

object ImagePipelineInitializer {
fun initImagePipeline(context: Context) {
    FrescoMonitor.setImageTraceListener(object : ImageTraceListener {
        override fun onImageLoaded(
            flag: Boolean,
            name: String?,
            data: JSONObject?
        ) {
            // Only loaded-image data is forwarded, under the image_monitor_v2 log type. The flag
            // and name are ignored, and network callbacks below do nothing.
            Hooks.monitorCommonLog("image_monitor_v2", data)
        }

        override fun imageNetCallBack(
            first: Long,
            second: Long,
            text: String?,
            info: HttpRequestInfo?,
            error: Throwable?,
            data: JSONObject?
        ) {
        }
    })
    val diskCacheBuilder = DiskCacheConfig.newBuilder(context)
    diskCacheBuilder.setCacheEventListener(ContextHolder.getInstance())
    val builder = ImagePipelineConfig.newBuilder(context)
    builder.setMainDiskCacheConfig(diskCacheBuilder.build())
    // Every network fetch goes through DecryptingImageFetcher, which defers to the normal fetch
    // path when the URL has no decrypt key.
    builder.setNetworkFetcher(DecryptingImageFetcher())
    builder.setRequestListeners(setOf(FrescoTraceListener()))
    Fresco.initialize(
        context,
        builder.build()
    )
}
}
