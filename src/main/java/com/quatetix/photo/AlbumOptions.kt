/*
 * Wraps one AlbumMediaType as album query options, with equality, hashing and string form based
 * only on that type.
 */
package com.quatetix.photo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AlbumOptions(val mediaType: AlbumMediaType) {
    /**
     * Unlike hashCode and toString, equals does not consult PatchProxy; two options are equal
     * exactly when they hold the same enum constant.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumOptions) return false
        return mediaType == other.mediaType
    }

    /**
     * Delegates to the enum's hash, so options that are equal also hash alike.
     */
    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3605)
        if (result.isSupported) return result.result as Int
        return mediaType.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3608)
        if (result.isSupported) return result.result as String
        return "AlbumOptions(mediaType=$mediaType)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
