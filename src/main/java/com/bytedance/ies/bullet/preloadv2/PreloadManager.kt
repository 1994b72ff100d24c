/*
 * Downloads page resources ahead of time and keeps them in memory. Both entry points hand items to
 * preload, which rejects non-http(s) urls and urls already cached, then posts load to `handler`.
 * load fetches the bytes, shapes them by item type and stores the item in one of the two caches,
 * and report logs each outcome as a PreloadErrorCode.
 */
package com.bytedance.ies.bullet.preloadv2

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.ies.bullet.preloadv2.cache.FontItem
import com.bytedance.ies.bullet.preloadv2.cache.HighPriorityResourceCache
import com.bytedance.ies.bullet.preloadv2.cache.ImageItem
import com.bytedance.ies.bullet.preloadv2.cache.LottieItem
import com.bytedance.ies.bullet.preloadv2.cache.PreloadErrorCode
import com.bytedance.ies.bullet.preloadv2.cache.PreloadItem
import com.bytedance.ies.bullet.preloadv2.cache.PreloadResourceType
import com.bytedance.ies.bullet.preloadv2.cache.RequestBuilder
import com.bytedance.ies.bullet.preloadv2.cache.ResponseCallback
import com.bytedance.ies.bullet.preloadv2.cache.TemplateItem
import com.bytedance.ies.bullet.preloadv2.cache.handler
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.facebook.common.references.CloseableReference
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Bullet's preload: a page's resources are fetched on the preload thread ahead of the page and kept
 * in memory, high-priority ones in [HighPriorityResourceCache] (by bytes), the others in a pool of
 * [NORMAL_CAPACITY] items.
 */
object PreloadManager {
    private const val TAG = "BulletPreload"
    /**
     * Counts items, not bytes, because ResponseCallback weighs each item as 1; putting a 65th item
     * evicts the least recently used one and releases it.
     */
    private const val NORMAL_CAPACITY = 64

    private val client = OkHttpClient()

    private object NormalCache : RequestBuilder(NORMAL_CAPACITY) {
        override fun create(cache: Int) = ResponseCallback("preload", cache)
    }

    /**
     * Preloads the page a schema opens: its `url` (else `surl`) query value, else the schema itself.
     */
    fun preloadSchema(schema: String, bid: String) {
        val uri = Uri.parse(schema)
        val query = SchemaService.getInstance().parseSchema(bid, uri).queryItems
        val page = (query["url"] ?: query["surl"])?.toString() ?: schema
        preload(TemplateItem(page, PreloadResourceType.Template), bid)
    }

    fun preloadConfig(config: PreloadConfig, bid: String) {
        config.items.forEach { preload(it, bid) }
    }

    /**
     * The preloaded item of a url, from either cache.
     */
    fun getCache(url: String): PreloadItem? = HighPriorityResourceCache.get(url) ?: NormalCache.get(url)

    /**
     * Empties the normal pool when [normal] is set, and the high-priority one too when [highPriority] is.
     */
    fun clearPreloadCache(highPriority: Boolean, normal: Boolean, source: String) {
        // Clearing the normal pool releases each item through ResponseCallback.entryRemoved; with
        // both flags false only the log line is written.
        if (highPriority) HighPriorityResourceCache.clear()
        if (normal) NormalCache.clear()
        Log.i(TAG, "preload cache cleared by $source (highPriority=$highPriority, normal=$normal)")
    }

    private fun preload(item: PreloadItem, bid: String) {
        val scheme = Uri.parse(item.url).scheme
        if (scheme != "http" && scheme != "https") {
            return report(item, bid, PreloadErrorCode.UriInvalid)
        }
        // This sees only items already stored, so a url repeated in one config may still be
        // loading when its second entry is checked.
        if (getCache(item.url) != null) {
            return report(item, bid, PreloadErrorCode.CacheDuplicate)
        }
        // preload returns at once and the download runs later on handler's thread; catching
        // Throwable keeps any failure of load from escaping the posted task and reports it as
        // Crash.
        handler.post {
            val code = try {
                load(item)
            } catch (e: Throwable) {
                Log.w(TAG, "preload of ${item.url} crashed", e)
                PreloadErrorCode.Crash
            }
            report(item, bid, code)
        }
    }

    private fun load(item: PreloadItem): PreloadErrorCode {
        // Blocking call; a non-2xx answer or a missing body gives RLFail, while an exception goes
        // to the caller's catch.
        val bytes = client.newCall(Request.Builder().url(item.url).build()).execute().use { response ->
            if (!response.isSuccessful) null else response.body?.bytes()
        } ?: return PreloadErrorCode.RLFail
        when (item) {
            is TemplateItem -> item.data = bytes
            is ImageItem -> {
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return PreloadErrorCode.RLFail
                item.bitmapRef = CloseableReference.of(bitmap) { it.recycle() }
            }
            is FontItem -> {
                // Typeface needs a file, so the bytes pass through a temp file that the finally
                // block deletes even when createFromFile throws.
                val file = File.createTempFile("preload_font", ".ttf").apply { writeBytes(bytes); deleteOnExit() }
                try {
                    item.typeface = Typeface.createFromFile(file)
                } finally {
                    file.delete()
                }
            }
            is LottieItem -> LottieCompositionFactory.fromJsonStringSync(String(bytes), item.url)
        }
        val cache = if (item.highPriority) HighPriorityResourceCache else NormalCache
        cache.put(item)
        // Checked by identity: if the cache no longer returns this exact item right after the put,
        // the result is CacheFull.
        return if (cache.get(item.url) === item) PreloadErrorCode.None else PreloadErrorCode.CacheFull
    }

    private fun report(item: PreloadItem, bid: String, code: PreloadErrorCode) {
        Log.d(TAG, "[$bid] ${item.type.tag} ${item.url}: ${code.tag}")
    }
}
