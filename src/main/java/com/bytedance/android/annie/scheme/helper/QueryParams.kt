package com.bytedance.android.annie.scheme.helper

import android.net.Uri

/**
 * Query access for the scheme readers, over a Uri or over an already parsed query map.
 */
fun Uri?.getQueryParam(key: String?): String? =
    if (this == null || key == null || isOpaque) null else getQueryParameter(key)

fun Uri?.hasQueryParam(key: String?): Boolean = getQueryParam(key) != null

fun Map<String, String>?.getQueryParam(key: String?): String? = if (key == null) null else this?.get(key)

fun Map<String, String>?.hasQueryParam(key: String?): Boolean = key != null && this?.containsKey(key) == true

/**
 * Null for a null or blank string.
 */
fun String?.toUri(): Uri? = if (isNullOrBlank()) null else Uri.parse(this)
