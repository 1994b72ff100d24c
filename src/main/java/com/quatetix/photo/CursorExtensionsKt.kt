/*
 * Adds nullable column readers to Android Cursor: each looks a column up by name and reads it from
 * the current row, yielding null when the cursor has no column of that name. Each function is
 * routed through PatchProxy as a static call, with the receiver and column name as its arguments.
 * mediaColumns holds MediaStore column names.
 */
package com.quatetix.photo

import android.database.Cursor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Private to this file and shared by all three reader functions.
 */
private var changeQuickRedirect: ChangeQuickRedirect? = null

// Media store columns.
private val mediaColumns = arrayOf(
        "media_type",
        "_id",
        "title",
        "_size",
        "bucket_id",
        "bucket_display_name",
        "date_added",
        "date_modified",
        "mime_type",
        "datetaken",
)

/**
 * getColumnIndex returns -1 for an unknown column, which the check turns into null instead of a
 * failed read.
 */
fun Cursor.getStringOrNull(columnName: String): String? {
    val os = arrayOf<Any?>(this, columnName)
    val result: PatchProxyResult = PatchProxy.proxy(os, null, changeQuickRedirect, true, 3686)
    if (result.isSupported) {
        return result.result as String?
    }
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getString(columnIndex) else null
}

/**
 * Same lookup as getStringOrNull, but reads the column as an Int.
 */
fun Cursor.getIntOrNull(columnName: String): Int? {
    val os = arrayOf<Any?>(this, columnName)
    val result: PatchProxyResult = PatchProxy.proxy(os, null, changeQuickRedirect, true, 3687)
    if (result.isSupported) {
        return result.result as Int?
    }
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getInt(columnIndex) else null
}

/**
 * Reads the full 64-bit value, so values beyond Int range are not cut down as they would be by
 * getIntOrNull.
 */
fun Cursor.getLongOrNull(columnName: String): Long? {
    val os = arrayOf<Any?>(this, columnName)
    val result: PatchProxyResult = PatchProxy.proxy(os, null, changeQuickRedirect, true, 3685)
    if (result.isSupported) {
        return result.result as Long?
    }
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getLong(columnIndex) else null
}
