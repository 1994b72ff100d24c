/*
 * Holds one auth rule: a pattern string, an AuthBridgeAccess value, and lists of included and
 * excluded method names, all nullable, readable from outside and assignable only inside the class.
 * Equality, hashing and the string form are built from those four fields, and each override first
 * asks the patch redirect and returns its result instead when it reports support.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AuthConfigV1Bean {
    var pattern: String? = null
        private set
    var access: AuthBridgeAccess? = null
        private set
    var includedMethods: List<String>? = null
        private set
    var excludedMethods: List<String>? = null
        private set

    /**
     * Two beans are equal only when all four fields match; the lists compare element by element in
     * order, so the same names in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52567)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is AuthConfigV1Bean) return false

        if (pattern != other.pattern) return false
        if (access != other.access) return false
        if (includedMethods != other.includedMethods) return false
        if (excludedMethods != other.excludedMethods) return false

        return true
    }

    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52565)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        // Null fields contribute 0; with only pattern set the result is 29791 times
        // pattern.hashCode() (31 applied three times), wrapping silently on Int overflow.
        var result = pattern?.hashCode() ?: 0
        result = 31 * result + (access?.hashCode() ?: 0)
        result = 31 * result + (includedMethods?.hashCode() ?: 0)
        result = 31 * result + (excludedMethods?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52568)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "AuthConfigV1Bean(pattern=$pattern, access=$access, included_methods=$includedMethods, excluded_methods=$excludedMethods)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
