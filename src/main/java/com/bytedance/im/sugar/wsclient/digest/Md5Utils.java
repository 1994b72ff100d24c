/*
 * Computes MD5 digests of strings and renders byte arrays as lowercase hexadecimal. md5 hashes the
 * UTF-8 bytes and passes the 16-byte result to toHexString, which gives 32 characters.
 */
package com.bytedance.im.sugar.wsclient.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Objects;

public class Md5Utils {

    /**
     * MD5 hex digest of the UTF-8 bytes; null for null or empty input.
     */
    public static String md5(final String data) {
        try {
            if (data == null || data.length() == 0) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data.getBytes(Charset.forName("UTF-8")));
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] bytes) {
        Objects.requireNonNull(bytes, "bytes is null");
        return toHexString(bytes, 0, bytes.length);
    }

    public static String toHexString(byte[] bytes, int offset, int len) {
        Objects.requireNonNull(bytes, "bytes is null");
        // The range must lie within the array; for example, offset 2 with len 3 on a 4-byte array
        // throws.
        if (offset < 0 || offset + len > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        // Two characters per byte, high nibble first: byte -1 becomes 255 after the mask and
        // prints as "ff", and byte 10 prints as "0a".
        char[] buf = new char[len << 1];
        for (int i = 0, k = 0; i < len; i++) {
            int byt = bytes[i + offset] & 0xFF;
            buf[k++] = HEX_DIGITS[byt >> 4];
            buf[k++] = HEX_DIGITS[byt & 0xF];
        }
        return new String(buf, 0, buf.length);
    }

}
