/*
 * Decrypts AES-GCM payloads whose first 12 bytes are the nonce. The two-argument decrypt splits
 * the buffer and turns the hex key into bytes with toByte, then hands both to the three-argument
 * decrypt, which runs the Cipher.
 */
package com.bytedance.im.sugar.multimedia;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecrypUtil {
    private static final int NONCE_SIZE = 12;

    public static final byte[] decrypt(byte[] allData, String key) throws Exception{
        byte[] keyByte = toByte(key);
        int length = allData.length;
        // Everything after the nonce, including the GCM tag at its end, is passed on as
        // ciphertext; input shorter than 12 bytes makes copyOfRange throw.
        byte[] encrypData = Arrays.copyOfRange(allData, NONCE_SIZE, length);
        byte[] nonce = Arrays.copyOfRange(allData, 0, NONCE_SIZE);
        return decrypt(nonce, keyByte, encrypData);
    }

    public static final byte[] decrypt(byte[] nonce, byte[] key, byte[] encrypData) throws Exception {
        IvParameterSpec ivspec = new IvParameterSpec(nonce);

        SecretKeySpec scretKey = new SecretKeySpec(key, "AES");

        Cipher decrypCipher = Cipher.getInstance("AES/GCM/NoPadding");

        decrypCipher.init(Cipher.DECRYPT_MODE, scretKey, ivspec);

        // doFinal checks the GCM tag and throws if the key, nonce or data do not match, so no
        // partial plaintext comes back.
        return decrypCipher.doFinal(encrypData);
    }


    private static final byte[] toByte(String hexString) {
        // Two hex digits per byte: "0aff" gives {0x0a, (byte)0xff = -1}. An odd trailing digit is
        // dropped because length / 2 rounds down, and a 32-digit key yields 16 bytes, an AES-128
        // key.
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int index = 0; index < byteArray.length; index++) {
            String byteStr = hexString.substring(2 * index, 2 * index + 2);
            byteArray[index] = Integer.valueOf(byteStr, 16).byteValue();
        }
        return byteArray;
    }


}
