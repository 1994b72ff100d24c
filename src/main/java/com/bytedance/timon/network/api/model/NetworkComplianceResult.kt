/*
 * Bundles maps of added queries and added headers, a list of removed query keys and an optional
 * replaceBody string. Every field defaults to empty or null. equals, hashCode and toString each
 * consult PatchProxy first; otherwise they compare, hash or print all four fields in declaration
 * order.
 */
package com.bytedance.timon.network.api.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class NetworkComplianceResult(
    val addedQueries: Map<String, String> = mapOf(),
    val addedHeaders: Map<String, String> = mapOf(),
    val removedQueryKeys: List<String> = listOf(),
    val replaceBody: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(other), this, changeQuickRedirect, false, 55316
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is NetworkComplianceResult) return false
        // Map equality ignores insertion order, so the same entries added in a different order
        // still compare equal.
        if (addedQueries != other.addedQueries) return false
        if (addedHeaders != other.addedHeaders) return false
        if (removedQueryKeys != other.removedQueryKeys) return false
        if (replaceBody != other.replaceBody) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55314
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = addedQueries.hashCode()
        result = 31 * result + addedHeaders.hashCode()
        result = 31 * result + removedQueryKeys.hashCode()
        // With every field at its default the hash is 31. Both empty maps give 0 and the empty
        // list gives 1, so the running result is 1 before the null body makes it 31 * 1 + 0.
        result = 31 * result + (replaceBody?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55317
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "NetworkComplianceResult(addedQueries=$addedQueries, addedHeaders=$addedHeaders, removedQueryKeys=$removedQueryKeys, replaceBody=$replaceBody)"
    }
}
