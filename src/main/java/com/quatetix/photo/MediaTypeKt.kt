/*
 * Classifies a MIME-type string as image, video or neither by its prefix, after a PatchProxy
 * check.
 */
package com.quatetix.photo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun String.parseMediaType(): AlbumMediaType {
    val os = arrayOf<Any>(this)
    val result: PatchProxyResult = PatchProxy.proxy(os, null, changeQuickRedirect, true, 3610)
    if (result.isSupported) return result.result as AlbumMediaType
    // Matching is case-sensitive: "image/png" gives Image, while "Image/png" or "audio/mpeg" fall
    // through to All.
    return when {
        startsWith("image") -> AlbumMediaType.Image
        startsWith("video") -> AlbumMediaType.Video
        else -> AlbumMediaType.All
    }
}
