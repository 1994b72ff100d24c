/*
 * Wraps one nullable RSA key string and gives it value semantics: two instances are equal exactly
 * when their rsa strings are equal, which includes both being null. Each override first asks
 * PatchProxy and returns its result when it reports support.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 公钥
 */
class PublicKey2 {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    var rsa: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(
            arrayOf(other), this, patchRedirect, false, 52635
        )
        if (redirector.isSupported) {
            return redirector.result as Boolean
        }
        if (this === other) return true
        return other is PublicKey2 && rsa == other.rsa
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52634
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        // A null key hashes to 0, which matches equals treating two null keys as equal.
        return rsa?.hashCode() ?: 0
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52636
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        // Prints with the label PublicKey, not PublicKey2.
        return "PublicKey(rsa=$rsa)"
    }

}
