/*
 * Maps a one-byte code to a digest algorithm; fromValue returns null for every byte except 0x01.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

enum class DigestAlgorithm(val value: Byte) {
    SHA256(0x01);

    companion object {
        fun fromValue(value: Byte): DigestAlgorithm? {
            return when (value) {
                0x01.toByte() -> SHA256
                else -> null
            }
        }
    }
}
