/*
 * Derives a parameter map from a Uri and a Context, plus a separate fallback map.
 */
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri

interface UriParamsProvider {
    fun getUriParams(uri: Uri, context: Context): Map<String, Any>
    fun getFallbackParams(uri: Uri, context: Context): Map<String, Any>
}
