/*
 * Maps a one-byte code to an encryption algorithm; fromValue returns null for every byte except
 * 0x10.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

enum class EncryptAlgorithm(val value: Byte) {
    RSA(0x10);

    companion object {
        fun fromValue(value: Byte): EncryptAlgorithm? {
            return when (value) {
                0x10.toByte() -> RSA
                else -> null
            }
        }
    }
}
