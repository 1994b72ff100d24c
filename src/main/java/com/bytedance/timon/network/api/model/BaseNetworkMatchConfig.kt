/*
 * Holds a match rule: a path, a list of hosts and a PathMatchType, read from the JSON keys path,
 * hosts and match_type. Two rules are equal when those three fields are equal. equals and hashCode
 * first defer to PatchProxy and fall through to the field comparison only when the proxy does not
 * take the call.
 */
package com.bytedance.timon.network.api.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

open class BaseNetworkMatchConfig(
    @SerializedName("path")
    val path: String = "",

    @SerializedName("hosts")
    val hosts: List<String> = emptyList(),

    @SerializedName("match_type")
    val matchType: PathMatchType = PathMatchType.PathMatchTypeAllEqual
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(other), this, changeQuickRedirect, false, 55308
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        // Comparing javaClass instead of using is keeps equals symmetric for this open class. A
        // subclass instance never equals a base instance, even when all three fields match.
        if (javaClass != other?.javaClass) return false

        other as BaseNetworkMatchConfig

        if (path != other.path) return false
        if (hosts != other.hosts) return false
        if (matchType != other.matchType) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55307
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = path.hashCode()
        result = 31 * result + hosts.hashCode()
        result = 31 * result + matchType.hashCode()
        return result
    }
}
