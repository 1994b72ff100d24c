/*
 * Sets up Fresco image loading with monitoring. A trace listener forwards each image-load report
 * to the common monitor log, and the main disk cache reports cache events. Network fetches go
 * through CustomFrescoTTNetFetcher, and FrescoTraceListener observes requests. The pipeline is
 * built and Fresco initialised in one call, so this must run before any image is requested.
 */
package com.quatetix.business_base.image

import android.content.Context

import com.bytedance.framwork.core.monitor.MonitorUtils
import com.bytedance.ttnet.http.HttpRequestInfo
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.optimize.statistics.FrescoMonitor
import com.optimize.statistics.FrescoTraceListener
import com.optimize.statistics.ImageTraceListener
import com.ss.android.image.TTCacheEventListener

import org.json.JSONObject

fun initAuroraImage(context: Context) {
    FrescoMonitor.setImageTraceListener(object : ImageTraceListener {
        // Per-request network callbacks are ignored; only load results are reported.
        override fun imageNetCallBack(
            duration: Long,
            sendTime: Long,
            url: String?,
            info: HttpRequestInfo?,
            e: Throwable?,
            extra: JSONObject?
        ) {
        }

        override fun onImageLoaded(
            isSucceed: Boolean,
            requestId: String?,
            jsonObject: JSONObject?
        ) {
            // The JSON report is logged as is under image_monitor_v2, whether loading succeeded or
            // failed.
            MonitorUtils.monitorCommonLog("image_monitor_v2", jsonObject)
        }
    })
    val diskCacheConfig = DiskCacheConfig
        .newBuilder(context)
        .setCacheEventListener(TTCacheEventListener.getInstance())
        .build()

    // 创建ConfigBuilder
    val builder = ImagePipelineConfig
        .newBuilder(context)
        .setMainDiskCacheConfig(diskCacheConfig)
        .setNetworkFetcher(CustomFrescoTTNetFetcher())
        .setRequestListeners(setOf(FrescoTraceListener()))
    Fresco.initialize(context, builder.build())
}
