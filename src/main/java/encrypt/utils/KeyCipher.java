/*
 * Both directions go through run, which builds a new AES/ECB/PKCS5Padding cipher on every call
 * from the key's UTF-8 bytes. Any failure, such as a key whose UTF-8 length isn't 16, 24 or 32
 * bytes, is rethrown as IllegalStateException.
 */
package encrypt.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the data key and IV for the local store with a 16-character key (AES-128).
 */
public class KeyCipher {
    public static byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
