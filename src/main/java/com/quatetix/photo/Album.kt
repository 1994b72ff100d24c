/*
 * Holds an album's id, name, item count and optional cover asset, and turns them into a
 * string-keyed map whose cover entry is the asset's own map. Every method first passes its
 * arguments, receiver and the shared changeQuickRedirect to PatchProxy and returns the proxied
 * value when the result is supported; only otherwise does the local body run. Equality and hashing
 * both use all four fields, so equal albums hash alike.
 */
package com.quatetix.photo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class Album(
        private val id: Long?,
        private val name: String,
        private val count: Int,
        val coverAsset: MediaAsset?
) {
    /**
     * The id is always emitted as a string, for example 42 becomes "42", and a null id still
     * yields a string value; the cover entry is null when there is no cover.
     */
    fun toMap(): Map<String, Any?> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3597)
        if (result.isSupported) return result.result as Map<String, Any?>
        return mapOf(
                "id" to (id?.toString() ?: ""),
                "name" to name,
                "count" to count,
                "cover_asset" to coverAsset?.toMap(),
        )
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3600)
        if (result.isSupported) return result.result as Boolean
        if (this === other) return true
        if (other !is Album) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (count != other.count) return false
        if (coverAsset != other.coverAsset) return false

        return true
    }

    /**
     * Folds the fields in equals order with multiplier 31, null id or cover adding 0; for example
     * id 1, name "a" (hash 97), count 2 and no cover give 31*1+97=128, then 31*128+2=3970, then
     * 31*3970+0=123070.
     */
    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3598)
        if (result.isSupported) return result.result as Int
        var result1 = id?.hashCode() ?: 0
        result1 = 31 * result1 + name.hashCode()
        result1 = 31 * result1 + count
        result1 = 31 * result1 + (coverAsset?.hashCode() ?: 0)
        return result1
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3601)
        if (result.isSupported) return result.result as String
        return "Album(id=$id, name=$name, count=$count, coverAsset=$coverAsset)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
