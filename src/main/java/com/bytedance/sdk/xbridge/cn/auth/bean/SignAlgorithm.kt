/*
 * Pairs an encryption algorithm and a digest algorithm decoded from one packed byte, with the high
 * nibble for encryption and the low nibble for digest. fromByte splits the byte with two masks and
 * hands each part to the matching type's fromValue. Both fields are nullable, so a decoded result
 * may carry null parts. Instance equality and hashing use both fields. fromByte defers to
 * PatchProxy through companionPatchRedirect, while the instance overrides use patchRedirect.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.experimental.and

/**
 * XBridge 和 TASM 的加字段密算法由 8 为构成
 * ```
 *   +--------------------------+-----------------------+
 *   | Encrypt Algorithm (4bit) | Digest Algorithm(4bit)|
 *   +--------------------------+-----------------------+
 *```
 */
class SignAlgorithm(
    val encryptAlgorithm: EncryptAlgorithm?,
    val digestAlgorithm: DigestAlgorithm?
) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @JvmField
        var companionPatchRedirect: ChangeQuickRedirect? = null

        /**
         * 根据 sign algorithm
         *
         * @param algorithm = EncryptAlgorithm | DigestAlgorithm
         */
        fun fromByte(algorithm: Byte): SignAlgorithm {
            val redirector = PatchProxy.proxy(
                arrayOf(algorithm), this, companionPatchRedirect, false, 52639
            )
            if (redirector.isSupported) {
                return redirector.result as SignAlgorithm
            }
            // The high nibble is masked but not shifted, so fromValue receives it in place. Byte
            // 0x21 passes 0x20 here and 0x01 on the next line. When the top bit is set, the masked
            // Byte is negative: 0xA3 yields 0xA0, which is -96.
            val encryptAlgorithm = EncryptAlgorithm.fromValue((0xF0.toByte() and algorithm))
            val digestAlgorithm = DigestAlgorithm.fromValue((0x0F.toByte() and algorithm))
            return SignAlgorithm(encryptAlgorithm, digestAlgorithm)
        }
    }

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(
            arrayOf(other), this, patchRedirect, false, 52641
        )
        if (redirector.isSupported) {
            return redirector.result as Boolean
        }
        if (this === other) return true
        return other is SignAlgorithm && encryptAlgorithm == other.encryptAlgorithm && digestAlgorithm == other.digestAlgorithm
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52640
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        // A null algorithm on either side contributes 0, so a suite with both parts null hashes to
        // 0.
        var result = encryptAlgorithm?.hashCode() ?: 0
        result = 31 * result + (digestAlgorithm?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52644
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        return "SignAlgorithm(encryptAlgorithm=$encryptAlgorithm, digestAlgorithm=$digestAlgorithm)"
    }

}
