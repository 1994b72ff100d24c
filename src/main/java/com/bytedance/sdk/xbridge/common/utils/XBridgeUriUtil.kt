package com.bytedance.sdk.xbridge.common.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File paths of the uris pages hand in.
 */
object XBridgeUriUtil {
    /**
     * The path of a file:// uri, the file of a content:// media uri (its data column), or the text
     * itself when it is a plain path; null when a content uri has no file.
     */
    fun convertFileUriToPath(context: Context, path: String): String? {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "file" -> uri.path
            "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
            else -> path
        }
    }
}
