/*
 * Decides, for each WebView request, whether to serve it through ResourceLoaderHelper, from
 * OfflineResourceLoader's offline packages, or leave it to the WebView's own network load.
 * shouldIntercept classifies the URL with checkResource and then takes one of two paths:
 * interceptLoad, createResourceInfo and fetchResource, or the offline lookup. Each in-flight
 * handler is kept in resourceMap, keyed by URL, between the fetch and its response. release sets
 * closed, frees the container registered under baseUrl and then calls cancelPendingRequests. The
 * interceptor and preloadUrl are read during every fetch, so they take effect only for requests
 * made after they are set.
 */
package com.bytedance.android.annie.card.web.resource

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.card.base.HybridPerformListener
import com.bytedance.android.annie.card.base.PendingRequestHolder
import com.bytedance.android.annie.resource.OfflineDirResolver
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.android.annie.service.preload.PreloadManager
import com.bytedance.android.annie.service.resource.OfflineResourceLoader
import com.bytedance.android.annie.service.resource.RequestConfig
import com.bytedance.android.annie.service.resource.ResourceHandler
import com.bytedance.android.annie.service.resource.ResourceResponse
import com.bytedance.android.annie.service.resource.ResourceService
import com.bytedance.android.annie.service.resource.ResourceSettings
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.geckox.utils.k
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class WebResourceLoader(
    private val config: ResourceSettings,
) : PendingRequestHolder {

    /**
     * An entry exists only between fetchResource returning a handler and getResponse returning.
     * getPendingRequest exposes the map so pending handlers can be cancelled.
     */
    private val resourceMap = ConcurrentHashMap<String, ResourceHandler>()

    /**
     * Volatile so that request threads checking it in createResourceInfo see a release done on
     * another thread.
     */
    @Volatile
    private var closed = false

    private var interceptor: HybridPerformListener? = null

    /**
     * When a main-frame URL starts with this value and PreloadManager reports it as prefetched,
     * fetchResource loads this URL instead of the requested one.
     */
    var preloadUrl: String? = null

    override fun getPendingRequest(): ConcurrentHashMap<String, ResourceHandler> = resourceMap

    fun setInterceptor(interceptor: HybridPerformListener) {
        this.interceptor = interceptor
    }

    fun shouldIntercept(
        url: String,
        isMainFrame: Boolean,
        request: WebResourceRequest?,
    ): WebResourceResponseInfo {
        // ofEnable is true only when checkResource finds that the resource pipeline can serve the
        // URL.
        val (ofEnable, resType) = checkResource(url, isMainFrame)
        // The pipeline is used only when the force setting or the cache flag is on and
        // checkResource approved the URL. Otherwise the offline lookup runs, and when it finds
        // nothing, resFrom "cdn" with a null response leaves the load to the WebView.
        return if (isForceUseForest() || config.cacheEnabled) {
            if (ofEnable) {
                interceptLoad(url, resType, isMainFrame, request)
            } else {
                OfflineResourceLoader.intercept(url)?.let {
                    WebResourceResponseInfo(
                        resFrom = "gecko",
                        useForest = false,
                        response = it,
                    )
                } ?: WebResourceResponseInfo(
                    resFrom = "cdn",
                    useForest = false,
                )
            }
        } else {
            OfflineResourceLoader.intercept(url)?.let {
                WebResourceResponseInfo(
                    resFrom = "gecko",
                    useForest = false,
                    response = it,
                )
            } ?: WebResourceResponseInfo(
                resFrom = "cdn",
                useForest = false,
            )
        }
    }

    private fun interceptLoad(
        url: String,
        resType: AnnieResType,
        isMainFrame: Boolean,
        request: WebResourceRequest?,
    ): WebResourceResponseInfo {
        // Entries the listener adds here are copied into the request headers in fetchResource.
        val extras = LinkedHashMap<String, Any>()
        interceptor?.onResourceRequested(
            url,
            resType,
            IHybridComponent.HybridType.H5,
            extras
        )

        return createResourceInfo(
            url,
            isMainFrame,
            request,
            resType,
            extras,
            IHybridComponent.HybridType.H5
        )
    }

    private fun toWebResponse(response: ResourceResponse): WebResourceResponse? {
        val statusCode = response.statusCode ?: -1
        // A 302, for example, gives null so the WebView follows the redirect itself. A 304, any
        // non-3xx code or a missing status (read as -1) goes through toWebResponse.
        return if (statusCode != 304 && statusCode in 300..399) {
            // 对于重定向直接返回 null
            null
        } else {
            response.toWebResponse() ?: buildEmptyResponse()
        }
    }

    /**
     * An empty response with a blank MIME type is returned instead of null only when retrying is
     * disabled by setting and preload is off.
     */
    private fun buildEmptyResponse(): WebResourceResponse? = if (disableRetryResource && !config.preloadEnabled) {
        WebResourceResponse("", "", null)
    } else {
        // 不满足重试的条件，返回 null 由系统进行处理
        null
    }

    private fun fetchResource(
        url: String,
        isMainFrame: Boolean,
        request: WebResourceRequest?,
        resType: AnnieResType,
        hybridType: IHybridComponent.HybridType,
        extras: Map<String, Any>?
    ): ResourceHandler? {
        val loadUrl = if (preloadUrl == null) {
            url
        } else {
            if (isMainFrame && url.startsWith(preloadUrl!!) && PreloadManager.isPrefetched(preloadUrl!!)) {
                preloadUrl ?: url
            } else {
                url
            }
        }
        // Preload mode forces a refresh and never sets the offline flag. The other mode sets the
        // offline flag from fallbackEnabled. Both modes point the request at baseUrl when
        // interception is on, and release frees that same container.
        return if (config.preloadEnabled) {
            val requestConfig = RequestConfig(resType).apply {
                setUseCache(ResourceLoaderHelper.isForestEnabled(hybridType))
                setForceRefresh(true)
                if (config.interceptEnabled) {
                    setUrl(config.baseUrl)
                }
                if (extras != null) {
                    getHeaders().putAll(extras)
                }
                setRequest(request)
            }
            ResourceLoaderHelper.fetchResource(loadUrl, requestConfig)
        } else {
            val requestConfig = RequestConfig(resType).apply {
                setUseCache(ResourceLoaderHelper.isForestEnabled(hybridType))
                if (config.interceptEnabled) {
                    setUrl(config.baseUrl)
                }
                if (extras != null) {
                    getHeaders().putAll(extras)
                }
                setRequest(request)
                setOffline(config.fallbackEnabled)
            }
            ResourceLoaderHelper.fetchResource(loadUrl, requestConfig)
        }
    }

    private fun createResourceInfo(
        url: String,
        isMainFrame: Boolean,
        request: WebResourceRequest?,
        resType: AnnieResType,
        extras: Map<String, Any>?,
        hybridType: IHybridComponent.HybridType,
    ): WebResourceResponseInfo {
        // 安卓5.0及以上且开启离线时，只拦截 GET 请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && config.fallbackEnabled) {
            // A null request also fails this check, because its method reads as null, so the
            // result is "unknown" with no response.
            if (request?.method?.lowercase() != "get") {
                return WebResourceResponseInfo(resFrom = "unknown", useForest = true)
            }
        }
        fetchResource(url, isMainFrame, request, resType, hybridType, extras)?.let { handler ->
            if (closed) {
                // After release, the loader answers with an empty response instead of registering
                // the handler or reading its result.
                return WebResourceResponseInfo(resFrom = "unknown", useForest = true, response = WebResourceResponse("", "", null))
            }
            // The handler is registered before getResponse and removed right after, so
            // cancelPendingRequests during release can reach any handler still waiting.
            resourceMap[url] = handler
            handler.getResponse().let { response ->
                resourceMap.remove(url)
                // 查询到缓存直接返回空响应，不再执行重试
                if (response.fromCache) {
                    return WebResourceResponseInfo(resFrom = "unknown", useForest = true, response = WebResourceResponse("", "", null))
                }
                // Timings are reported only for responses that did not come from the cache.
                interceptor?.onResourcePerformed(url, resType, hybridType, response.getTimings())
                return WebResourceResponseInfo(
                    resFrom = response.key ?: "",
                    useForest = true,
                    geckoVersion = response.size,
                    response = toWebResponse(response)
                )
            }
        }
        // Reached when fetchResource returned no handler, leaving the load to the WebView.
        return WebResourceResponseInfo(resFrom = "unknown", useForest = true)
    }

    fun release() {
        // Set first so that any fetch finishing after this point returns an empty response instead
        // of registering its handler.
        closed = true
        if (config.interceptEnabled) {
            ResourceLoaderHelper.releaseContainer(config.baseUrl)
        }
        cancelPendingRequests()
    }

    companion object {

        /**
         * This value is read once, when the companion object is initialised. forceUseForest is
         * read lazily on first use.
         */
        private val disableRetryResource = AnnieConfigSettingKeys.DISABLE_WEB_VIEW_RETRY_RESOURCE.value

        private val forceUseForest: Boolean by lazy {
            AnnieConfigSettingKeys.FORCE_USE_FOREST.value
        }

        private val defaultSuffixes = listOf(".js", ".html", ".css")

        private val allowedSuffixes = setOf(
            ".js",
            ".html",
            ".css",
            ".json",
            ".ico",
            ".jpeg",
            ".webp",
            ".jpg",
            ".png",
            ".gif",
            ".wott",
            ".svg",
            ".ttf"
        )

        fun isForceUseForest() = forceUseForest

        /**
         * A non-empty configured list replaces the built-in allowedSuffixes entirely and is not
         * merged with it.
         */
        private val availableSuffixAllowList: Collection<String> by lazy {
            if (AnnieConfigSettingKeys.GECKO_LOADER_RES_TYPE_ALLOW_LIST.value.isEmpty()) allowedSuffixes else AnnieConfigSettingKeys.GECKO_LOADER_RES_TYPE_ALLOW_LIST.value
        }

        private fun getAllowList() = availableSuffixAllowList

        fun checkResource(url: String, isMainFrame: Boolean): Pair<Boolean, AnnieResType> {
            if (url.isBlank() || !url.startsWith("http")) {
                return false to AnnieResType.UNKNOWN
            }
            val resType = resolveResType(url, isMainFrame)

            val resourceService = Annie.getService(ResourceService::class.java)

            if (resourceService.hasOfflineResource(url) || resourceService.shouldInterceptUrl(url) || resourceService.canHandleUrl(
                    url
                )
            ) {
                // Main documents are accepted without any suffix or file check.
                if (resType == AnnieResType.WEB_MAIN_RESOURCE) {
                    return true to resType
                }

                val uri = Uri.parse(url)
                val path = uri.path
                // 后缀不在允许列表中时，检查离线包中是否存在该文件
                val ofEnable = if (path == null || getAllowList().all { !path.endsWith(it) }) {
                    val resourceInfo =
                        resourceService.getResourceInfo(path ?: "", url)
                    val dirPath = k.a(
                        File(OfflineDirResolver.getDefaultRootDir())
                        , resourceInfo.accessKey
                        , resourceInfo.channel
                    ) + "/" + resourceInfo.bundle
                    val file = File(dirPath)
                    file.exists()
                } else {
                    true
                }
                return ofEnable to resType
            }

            // The service cannot serve this URL, but the resolved type is still returned so the
            // caller keeps it.
            return false to resType
        }

        fun resolveResType(url: String, isMainFrame: Boolean): AnnieResType {
            // A main-frame request is always a main resource. A subresource whose path ends in
            // ".html" is also a main resource. A null path gives UNKNOWN.
            val path = Uri.parse(url).path

            return if (path != null) {
                if (isMainFrame) {
                    AnnieResType.WEB_MAIN_RESOURCE
                } else {
                    if (path.endsWith(".html")) AnnieResType.WEB_MAIN_RESOURCE else AnnieResType.WEB_CHILD_RESOURCE
                }
            } else AnnieResType.UNKNOWN
        }

    }
}
