/*
 * Bridge method that downloads every url in the page's `urls` array at once through
 * WebDownloadManager into `<cache>/rl_resource_offline`. Two atomic counters collect the results,
 * which may arrive on download threads. The last download to finish sends the single answer.
 */
package com.bytedance.ies.bullet.kit.web.jsbridge

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderProvider
import com.bytedance.ies.bullet.kit.web.download.WebDownloadManager
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * bullet.downloadWebContent, the counterpart of bullet.cancelDownloadWeb: downloads the page's `urls`
 * into the offline resource folder (`<cache>/rl_resource_offline`); answers {"code": 1} once all are
 * there, {"code": 0} when one failed or was cancelled, or there was nothing to download.
 */
class DownloadWebContentMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "bullet.downloadWebContent"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val context = ResourceLoaderProvider.getApplication()
        val urls = params.optJSONArray("urls")
        // When there is no Application, or `urls` is missing or empty, the method answers {"code":
        // 0} at once and starts nothing.
        if (context == null || urls == null || urls.length() == 0) {
            return callback.onComplete(JSONObject().put("code", 0))
        }
        val dir = File(context.cacheDir, "rl_resource_offline")
        // `left` counts the downloads still running. Only the completion that brings it to zero
        // answers, so the callback fires once. For example, with 3 urls and 1 failure, `failed`
        // ends at 1 and the answer is {"code": 0}.
        val left = AtomicInteger(urls.length())
        val failed = AtomicInteger()
        for (i in 0 until urls.length()) {
            val url = urls.getString(i)
            BulletLogger.printLog("$name start download $url", loggerName = "XPreload")
            WebDownloadManager.getInstance().download(url, dir) { file ->
                if (file == null) failed.incrementAndGet()
                if (left.decrementAndGet() == 0) {
                    callback.onComplete(JSONObject().put("code", if (failed.get() == 0) 1 else 0))
                }
            }
        }
    }
}
