// Stand-in for the device-register SDK's key/IV generator for encrypted responses.
package com.ss.android.deviceregister.service.crypto.keys;

import java.security.SecureRandom;

public final class CryptoKeys {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoKeys() {
    }

    /** A random 128-bit key and IV, each as 32 hex digits. */
    public static String[] generate() {
        return new String[]{hex(16), hex(16)};
    }

    public static boolean isValid(String[] keyIv) {
        return keyIv != null && keyIv.length == 2 && keyIv[0] != null && keyIv[0].length() == 32
                && keyIv[1] != null && keyIv[1].length() == 32;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
