/*
 * Pairs a bridge name with its AuthBridgeAccess plus an optional mutable alias. Equality, hashing
 * and toString use only the name and access, so the alias can change without affecting how
 * instances compare or hash; each override first defers to the patch redirect.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BridgeInfo(val bridgeName: String, val auth: AuthBridgeAccess) {
    var alias: String? = null

    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52594)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is BridgeInfo) return false

        if (bridgeName != other.bridgeName) return false
        if (auth != other.auth) return false

        return true
    }

    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52593)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        // Both fields are non-null, so no null fallback is needed: the result is 31 *
        // bridgeName.hashCode() + auth.hashCode(), wrapping on overflow.
        var result = bridgeName.hashCode()
        result = 31 * result + auth.hashCode()
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52595)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "BridgeInfo(bridgeName=$bridgeName, auth=$auth)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
