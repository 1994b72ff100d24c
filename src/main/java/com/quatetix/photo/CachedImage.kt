/*
 * Pairs an image file path with an orientation value and exposes them as a map under the keys
 * "file_path" and "orientation", along with value equality, hashing and a readable string. Each
 * method first asks PatchProxy through the shared changeQuickRedirect and returns the proxied
 * value when supported.
 */
package com.quatetix.photo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * An image file and its orientation.
 */
class CachedImage(
        /**
         * Path to the image file.
         */
        private val filePath: String,

        private val orientation: Int
) {
    /**
     * Both fields are non-null, so the map's value type is Any rather than Any?.
     */
    fun toMap(): Map<String, Any> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3688)
        if (result.isSupported) return result.result as Map<String, Any>
        return mapOf("file_path" to filePath, "orientation" to orientation)
    }

    /**
     * Two images are equal only when both the path text and the orientation match.
     */
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3690)
        if (result.isSupported) return result.result as Boolean
        if (this === other) return true
        if (other !is CachedImage) return false
        if (filePath != other.filePath) return false
        if (orientation != other.orientation) return false
        return true
    }

    /**
     * For example a path with hash 97 and orientation 90 gives 31*97+90=3097.
     */
    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3689)
        if (result.isSupported) return result.result as Int
        var result1 = filePath.hashCode()
        result1 = 31 * result1 + orientation
        return result1
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3692)
        if (result.isSupported) return result.result as String
        return "CachedImage(filePath=$filePath, orientation=$orientation)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
