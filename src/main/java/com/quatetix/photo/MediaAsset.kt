/*
 * Models one media item: its id, width, height, MIME type, file size, orientation and duration.
 * toMap serializes these into a string-keyed map with the id as a decimal string. The sealed base
 * has two concrete forms that differ only in which constructor parameters they take and in what
 * order.
 */
package com.quatetix.photo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

sealed class MediaAsset(
        val id: Long,
        private val width: Int,
        private val height: Int,
        val mimeType: String,
        private val fileSize: Long,
        val orientation: Int = 0,
        private val duration: Int = 0
) {
    /**
     * Only id is converted to text, for example 7 becomes "7"; fileSize stays a Long and the other
     * numbers stay Int.
     */
    fun toMap(): Map<String, Any?> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3609)
        if (result.isSupported) return result.result as Map<String, Any?>
        return mapOf(
                "id" to id.toString(),
                "duration" to duration,
                "width" to width,
                "height" to height,
                "mime_type" to mimeType,
                "file_size" to fileSize,
                "orientation" to orientation,
        )
    }

    /**
     * Passes no duration, so the base default of 0 applies.
     */
    class MediaAssetDefaults(id: Long, width: Int, height: Int, mimeType: String, fileSize: Long, orientation: Int) :
        MediaAsset(id, width, height, mimeType, fileSize, orientation)

    // Takes duration before orientation, unlike the base constructor.
    class MediaAssetSwapped(
        id: Long,
        width: Int,
        height: Int,
        mimeType: String,
        fileSize: Long,
        duration: Int,
        orientation: Int,
    ) : MediaAsset(id, width, height, mimeType, fileSize, orientation, duration)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
