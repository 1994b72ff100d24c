/*
 * Decrypts AES-GCM data whose first 12 bytes are the nonce and whose remainder is the ciphertext
 * with its tag. The key is supplied as a hex string.
 */
package com.quatetix.business_base.image;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtil {

    private static final int NONCE_SIZE = 12;

    /**
     * For example, a 40-byte input splits into a 12-byte nonce and 28 bytes of ciphertext. Input
     * shorter than 12 bytes makes copyOfRange throw.
     */
    public static byte[] decrypt(byte[] encrypt,String key) throws Exception{
        byte[] key_byte =DecryptUtil.toByte(key);
        byte[] encrypted_data = Arrays.copyOfRange(encrypt, NONCE_SIZE, encrypt.length);
        byte[] nonce = Arrays.copyOfRange(encrypt, 0, NONCE_SIZE);
        return decrypt(nonce, key_byte, encrypted_data);
    }

    public static byte[] decrypt(byte[] nonce, byte[] key, byte[] encryped_data) throws Exception{
        IvParameterSpec ivParameterSpec = new IvParameterSpec(nonce);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // doFinal checks the GCM tag and throws AEADBadTagException on a mismatch. The key must be
        // 16, 24 or 32 bytes long.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(encryped_data);
    }

    /**
     * Converts each pair of hex characters into one byte, and a trailing odd character is dropped.
     * For example, "0aff" gives {10, -1}, because 0xff is 255 and byteValue wraps it to -1.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }
}
