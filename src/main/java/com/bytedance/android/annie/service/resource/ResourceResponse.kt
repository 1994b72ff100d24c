/*
 * Base response with fixed fields: no key, not cached, size 0 and no status code. Subclasses
 * override timings, web response and stream.
 */
package com.bytedance.android.annie.service.resource

import android.webkit.WebResourceResponse
import java.io.InputStream

open class ResourceResponse {
    val key: String? = null
    val fromCache: Boolean = false
    val size: Long = 0
    val statusCode: Int? = null

    open fun getTimings(): Map<String, Long> {
        return mutableMapOf()
    }
    open fun toWebResponse(): WebResourceResponse? = null
    open fun openStream(): InputStream? = null
}
