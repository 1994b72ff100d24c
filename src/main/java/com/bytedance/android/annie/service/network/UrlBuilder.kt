package com.bytedance.android.annie.service.network

import android.net.Uri

/**
 * A url with query params added to it.
 */
class UrlBuilder(url: String) {
    private val builder = Uri.parse(url).buildUpon()

    fun addParam(key: String, value: String): UrlBuilder {
        builder.appendQueryParameter(key, value)
        return this
    }

    fun build(): String = builder.toString()
}
