/*
 * Value object for a cache event, identified by its original schema, unique schema and cache type.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

class CacheEvent(
    val originSchema: Uri,
    val uniqueSchema: Uri,
    val cacheType: CacheType
    ) {

    /**
     * tag is mutable and takes no part in equals, hashCode or toString, so two events that differ
     * only in tag are equal.
     */
    var tag: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheEvent) return false
        if (originSchema != other.originSchema) return false
        if (uniqueSchema != other.uniqueSchema) return false
        return cacheType == other.cacheType
    }

    /**
     * Combines the same three fields that equals compares with a multiplier of 31, so equal events
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = originSchema.hashCode()
        result = 31 * result + uniqueSchema.hashCode()
        result = 31 * result + cacheType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Event(originSchema=$originSchema, uniqueSchema=$uniqueSchema, cacheType=$cacheType)"
    }
}
