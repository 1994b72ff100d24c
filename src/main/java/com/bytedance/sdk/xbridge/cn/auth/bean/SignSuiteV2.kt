/*
 * Couples a SignAlgorithm with raw signature bytes and gives the pair value semantics. ByteArray
 * equality and hashing are by reference, so equals, hashCode and toString use the content
 * variants; that way, two suites holding the same bytes match. Each override defers to PatchProxy
 * first when it reports support.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 签名算法及签名数据
 */
class SignSuiteV2(
    val signAlgorithm: SignAlgorithm,
    val signature: ByteArray
) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(
            arrayOf(other), this, patchRedirect, false, 52647
        )
        if (redirector.isSupported) {
            return redirector.result as Boolean
        }
        if (this === other) return true
        // This is an exact class check rather than an is test. Once it passes, the cast below
        // cannot fail.
        if (javaClass != other?.javaClass) return false

        other as SignSuiteV2

        if (signAlgorithm != other.signAlgorithm) return false
        if (!signature.contentEquals(other.signature)) return false

        return true
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52646
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        var result = signAlgorithm.hashCode()
        // contentHashCode keeps hashCode consistent with the contentEquals test in equals, so
        // equal suites land in the same hash bucket.
        result = 31 * result + signature.contentHashCode()
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52649
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        // contentToString prints the individual byte values instead of an array identity.
        return "SignSuiteV2(signAlgorithm=$signAlgorithm, signature=${signature.contentToString()})"
    }

}
