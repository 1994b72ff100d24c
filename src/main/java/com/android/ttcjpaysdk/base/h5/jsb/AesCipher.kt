/*
 * Encrypts strings to Base64 text and back with AES in CBC mode with PKCS5 padding. It uses one
 * random key and one random IV, each made on first use and kept for the life of the object. Every
 * call builds a fresh Cipher with that same key and IV, so decrypt only recovers text that encrypt
 * produced in the same process. Any exception is printed and turns into a null result.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    /**
     * Made on first access by a 256-bit AES key generator. Its 32 encoded bytes are wrapped in a
     * new SecretKeySpec on each encrypt and decrypt.
     */
    private val defaultSecretKey: ByteArray by lazy {
        val keyGen = KeyGenerator.getInstance("AES").apply {
            init(256)
        }
        val secretKey = keyGen.generateKey()
        secretKey.encoded
    }

    private val defaultIv: IvParameterSpec by lazy {
        val random = SecureRandom()
        // 16 bytes, the AES block size that CBC requires for its IV.
        val iv = ByteArray(16)
        random.nextBytes(iv)
        IvParameterSpec(iv)
    }

    fun encrypt(content: String): String? {
        val secretKey = getDefaultSecretKey()
        return encryptWithKey(secretKey, content)
    }

    private fun encryptWithKey(secretKey: ByteArray, content: String): String? {
        return try {
            val key = SecretKeySpec(secretKey, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key, getDefaultIv())
            // Kotlin's toByteArray and String(bytes) both use UTF-8, so non-ASCII text survives
            // the round trip.
            val encryptedBytes = cipher.doFinal(content.toByteArray())
            Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun decrypt(encryptedData: String?): String? {
        val secretKey = getDefaultSecretKey()
        return decryptWithKey(secretKey, encryptedData)
    }

    private fun decryptWithKey(secretKey: ByteArray, encryptedData: String?): String? {
        return try {
            val key = SecretKeySpec(secretKey, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, getDefaultIv())
            val encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            String(decryptedBytes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmName("secretKey") // the lazy property's own getter has the function's JVM name
    private fun getDefaultSecretKey(): ByteArray {
        return defaultSecretKey
    }

    @JvmName("iv")
    private fun getDefaultIv(): IvParameterSpec {
        return defaultIv
    }
}
