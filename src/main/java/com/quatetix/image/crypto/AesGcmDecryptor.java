package com.quatetix.image.crypto;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Input layout is a 12-byte nonce followed by the ciphertext with the GCM tag appended.
 */
public class AesGcmDecryptor {
    public static ChangeQuickRedirect redirector;

    /**
     * Decrypts AES GCM encrypted data.
     *
     * @param encryptedData Encrypted data (nonce + ciphertext + tag)
     * @param key           Encryption key (hex string)
     * @return Decrypted data
     */
    public static byte[] decrypt(byte[] encryptedData, String key) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{encryptedData, key}, null, redirector, true, 3033);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // An odd trailing hex character is dropped, and a non-hex pair throws
        // NumberFormatException. AES accepts 16, 24 or 32 key bytes, i.e. 32, 48 or 64 hex
        // characters.
        byte[] keyBytes = hexToBytes(key);

        // Extract nonce (first 12 bytes)
        byte[] nonce = Arrays.copyOfRange(encryptedData, 0, 12);

        // The rest is ciphertext + tag
        byte[] ciphertextWithTag = Arrays.copyOfRange(encryptedData, 12, encryptedData.length);

        // Input shorter than 12 bytes has already thrown, because the second copy starts past the
        // end. Example: 100 bytes give a 12-byte nonce and 88 bytes of ciphertext plus tag, i.e.
        // 72 bytes of plaintext with a 16-byte tag.
        return decryptAesGcm(nonce, keyBytes, ciphertextWithTag);
    }

    /**
     * Decrypts data using AES-GCM.
     */
    public static byte[] decryptAesGcm(byte[] nonce, byte[] key, byte[] ciphertextWithTag) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nonce, key, ciphertextWithTag}, null, redirector, true, 3034);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // Create IV parameter spec from nonce
        IvParameterSpec iv = new IvParameterSpec(nonce);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        // Initialize cipher for decryption
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag is checked in doFinal, so a wrong key, nonce or altered data throws instead of
        // returning output.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

        // Decrypt and return
        return cipher.doFinal(ciphertextWithTag);
    }

    /**
     * Converts a hexadecimal string to byte array.
     */
    private static byte[] hexToBytes(String hex) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hex}, null, redirector, true, 3032);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        int len = hex.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            int index = i * 2;
            // Each pair is parsed as a value from 0 to 255 and then narrowed, e.g. "ff" gives 255
            // and then byte -1.
            result[i] = Integer.valueOf(hex.substring(index, index + 2), 16).byteValue();
        }

        return result;
    }
}
