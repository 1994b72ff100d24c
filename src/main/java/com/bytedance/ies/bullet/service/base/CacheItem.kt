/*
 * A cached View entry, identified by its original schema, unique schema, the View itself and its
 * cache type.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.view.View

class CacheItem(
    val originSchema: Uri,
    val uniqueSchema: Uri,
    val view: View,
    val cacheType: CacheType
) {

    /**
     * tag is mutable and is left out of equals, hashCode and toString.
     */
    var tag: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheItem) return false
        if (originSchema != other.originSchema) return false
        if (uniqueSchema != other.uniqueSchema) return false
        // View does not override equals, so this check holds only when both items hold the same
        // View instance.
        if (view != other.view) return false
        return cacheType == other.cacheType
    }

    /**
     * For field hashes a, b, c and d, the result is ((a*31+b)*31+c)*31+d, with Int overflow
     * wrapping silently.
     */
    override fun hashCode(): Int {
        var result = originSchema.hashCode()
        result = 31 * result + uniqueSchema.hashCode()
        result = 31 * result + view.hashCode()
        result = 31 * result + cacheType.hashCode()
        return result
    }

    override fun toString(): String {
        return "CacheItem(originSchema=$originSchema, uniqueSchema=$uniqueSchema, view=$view, cacheType=$cacheType)"
    }
}
