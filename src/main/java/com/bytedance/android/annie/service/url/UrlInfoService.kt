/*
 * Service supplying a url whitelist, per-url headers, an optional user agent and cache clearing.
 */
package com.bytedance.android.annie.service.url

import com.bytedance.android.annie.service.AnnieService

interface UrlInfoService : AnnieService {

    fun getWhitelist(): List<String>

    fun getHeaders(url: String): Map<String, String>

    fun getUserAgent(): String?

    fun clearCache()
}
