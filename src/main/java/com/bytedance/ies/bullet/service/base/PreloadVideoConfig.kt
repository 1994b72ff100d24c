/*
 * Describes one video preload by id, codec flag, URIs, priority, ordering, memory use and expiry.
 * Equality, hashing and text form are written out by hand, so each can first be answered by the
 * PatchProxy hook.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 视频预加载参数
 */
data class PreloadVideoConfig(
    val id: String,
    val h265: Boolean,
    val uri: String,
    val url: List<String>,
    val priority: Int,
    val serial: Boolean,
    val enableMemory: Boolean,
    val expire: Long
) {
    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }

    /**
     * Two configs are equal when all eight properties match, with url compared element by element
     * in order; a null or a value of another type falls to Any.equals and so yields false.
     */
    override fun equals(other: Any?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(other), this, redirector, false, 29724)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else if (other is PreloadVideoConfig) {
            val otherConfig = other as PreloadVideoConfig?
            id == otherConfig!!.id && this.h265 == otherConfig.h265 && this.uri == otherConfig.uri && this.url == otherConfig.url && this.priority == otherConfig.priority && this.serial == otherConfig.serial && this.enableMemory == otherConfig.enableMemory && this.expire == otherConfig.expire
        } else {
            super.equals(other)
        }
    }

    /**
     * Folds the eight properties that equals compares, using multiplier 31 and counting booleans
     * as 1 or 0; for example, an id hash of 5 with h265 true gives 31*5+1=156 before uri is added.
     */
    override fun hashCode(): Int {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29723)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = id.hashCode()
        result = 31 * result + if (h265) 1 else 0
        result = 31 * result + this.uri.hashCode()
        result = 31 * result + this.url.hashCode()
        result = 31 * result + this.priority
        result = 31 * result + if (this.serial) 1 else 0
        result = 31 * result + if (this.enableMemory) 1 else 0
        return 31 * result + this.expire.hashCode()
    }

    override fun toString(): String {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29727)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "PreloadVideoConfig(id=$id, h265=$h265, uri=${this.uri}, url=${this.url}, priority=${this.priority}, serial=${this.serial}, enableMemory=${this.enableMemory}, expire=${this.expire})"
        }
    }
}
