/*
 * Carries the outcome of a decryption as an error message and decrypted content, both empty by
 * default. equals, hashCode and toString each ask PatchProxy first and return its result when the
 * proxy takes the call; otherwise they work field by field over both strings.
 */
package com.bytedance.timon.network.api.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DecryptResult(
    val errorMessage: String = "",
    val decryptContent: String = ""
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(other), this, changeQuickRedirect, false, 55311
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is DecryptResult) return false

        if (errorMessage != other.errorMessage) return false
        if (decryptContent != other.decryptContent) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55310
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = errorMessage.hashCode()
        // For errorMessage "a" and decryptContent "b" the hash is 97 * 31 + 98 = 3105.
        result = 31 * result + decryptContent.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55312
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "DecryptResult(errorMessage=$errorMessage, decryptContent=$decryptContent)"
    }
}
