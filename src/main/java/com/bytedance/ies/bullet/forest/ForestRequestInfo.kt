/*
 * Holds one Forest request and picks the URL to fetch, preferring a preloaded CDN URL for main
 * resources, then an http source URL for web main documents, then any non-empty CDN URL, otherwise
 * the source URL.
 */
package com.bytedance.ies.bullet.forest

import android.net.Uri
import com.bytedance.forest.Forest
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.Scene
import com.bytedance.forest.utils.ResourceUtils

data class ForestRequestInfo(val srcUri: Uri, val srcUrl: String, val cdnUrl: String?, val params: RequestParams, val isMainResource: Boolean) {

    private val cdnValid = ResourceUtils.isNotEmpty(cdnUrl)

    fun resolveUrl(forest: Forest): String {
        val cdnUrl = cdnUrl

        val targetUrl = when {
            // forest命中cdnUrl，直接返回cdnUrl
            isMainResource && cdnUrl != null && forest.isPreloaded(cdnUrl) -> {
                cdnUrl
            }
            // Web主文档且srcUrl为http链接时，直接使用srcUrl
            params.resourceScene == Scene.WEB_MAIN_DOCUMENT && srcUrl.startsWith("http") -> {
                srcUrl
            }
            else -> {
                cdnUrl?.takeIf { ResourceUtils.isNotEmpty(it) } ?: srcUrl
            }
        }

        // Only http-prefixed URLs go through UrlRewriter, so a local or custom-scheme URL is
        // returned unchanged.
        return targetUrl.takeIf { it.startsWith("http") }?.let { UrlRewriter.rewrite(it) } ?: targetUrl
    }
}
