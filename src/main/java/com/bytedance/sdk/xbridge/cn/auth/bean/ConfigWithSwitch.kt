/*
 * Groups auth configuration: a version number, content mapping keys to lists of AuthConfigV1Bean,
 * contentV2 mapping keys to single AuthConfigBean entries, and a LynxAuthSwitch settings object.
 * Fields are readable anywhere but assignable only inside the class, and equals, hashCode and
 * toString each defer to the patch redirect first.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ConfigWithSwitch {
    var version : Int = 0
        private set
    var content : Map<String, List<AuthConfigV1Bean>>? = null
        private set
    var contentV2 : Map<String, AuthConfigBean>? = null
        private set
    var settings: LynxAuthSwitch? = null
        private set

    /**
     * Only content, contentV2 and settings are compared, so instances whose version alone differs
     * count as equal and share a hash.
     */
    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52597)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ConfigWithSwitch) return false

        if (content != other.content) return false
        if (contentV2 != other.contentV2) return false
        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52596)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        // A null map or null settings contributes 0; when all three are null the hash is 0.
        var result = content?.hashCode() ?: 0
        result = 31 * result + (contentV2?.hashCode() ?: 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52598)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "ConfigWithSwitch(content=$content, contentV2=$contentV2, settings=$settings)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
