package com.bytedance.lynx.hybrid.resource

import android.net.Uri
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo

/**
 * A resource asked for by a page: its url and extras, on top of what the load found.
 */
class ResourceRequest(srcUri: Uri, val startTime: Long = System.currentTimeMillis()) : ResourceInfo(srcUri) {
    private var url: String? = null
    private var extra: Map<String, Any>? = null

    fun getUrl(): String? = url

    fun setUrl(url: String?) {
        this.url = url
    }

    fun getExtra(): Map<String, Any>? = extra

    fun setExtra(extra: Map<String, Any>?) {
        this.extra = extra
    }
}
