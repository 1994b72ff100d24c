package com.quatetix.loader

import android.net.Uri

/**
 * 动态查询参数类
 */
class DynamicMediaQuery(
    val contentUri: Uri,
    val projection: Array<String>,
    val selection: (albumId: Long?) -> String,
    val selectionArgs: (albumId: Long?) -> Array<String>,
    val sortOrder: String? = "date_added desc"
)
