/*
 * Decides whether a content type string is JSON by parsing it with OkHttp's MediaType and
 * requiring type application and subtype json; null, empty or unparsable input gives false.
 */
package com.bytedance.timon.network.hook.ttnet.contenttype

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object JsonContentType {

    @JvmStatic
    fun isJsonMediaType(mediaType: String?): Boolean {
        val parsedMediaType = parseMediaType(mediaType)
        if (parsedMediaType != null) {
            val type = parsedMediaType.type
            val subtype = parsedMediaType.subtype
            // Parameters are ignored, so "application/json; charset=utf-8" matches.
            return type == "application" && subtype == "json"
        }
        return false
    }

    @JvmStatic
    private fun parseMediaType(mediaType: String?): MediaType? {
        if (mediaType == null || mediaType.isEmpty()) return null
        return mediaType.toMediaTypeOrNull()
    }
}
