/*
 * Converts a URI string's query into a name-to-value map; opaque URIs yield an empty map.
 */
package com.bytedance.android.annie.util

import android.net.Uri

object UriUtils {
    fun parseQueryParams(schema: String):Map<String, String>{
        val uri = Uri.parse(schema)
        return mutableMapOf<String, String>().apply {
            if (uri.isHierarchical) {
                val queryNames = uri.queryParameterNames
                queryNames.forEach {anchor ->
                    if (anchor.isNotEmpty()) {
                        // Empty names are skipped, and a missing value is stored as an empty
                        // string.
                        this[anchor] = uri.getQueryParameter(anchor) ?: ""
                    }
                }
            }
        }
    }
}
