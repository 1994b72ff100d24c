/*
 * Holds the fixed query parameters passed to AuroraMediaLoader.
 */
package com.quatetix.loader

import android.net.Uri

class MediaQuery(
    val contentUri: Uri,
    val projection: Array<String>,
    val selection: String?,
    val selectionArgs: Array<String>,
    private val sortOrder: String? = "date_added desc"
)
