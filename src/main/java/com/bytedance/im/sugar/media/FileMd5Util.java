/*
 * Computes a file's MD5 digest as a lowercase hex string by streaming the file in 1 KB chunks; any
 * exception is printed and yields null.
 */
package com.bytedance.im.sugar.media;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Util {

    // Get file's md5.
    public static String computeMd5(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len = 0;
            while (len != -1) {
                len = in.read(buffer);
                // A read of zero bytes adds nothing to the digest, and the loop ends only when
                // read returns -1 at end of stream.
                if (len > 0)
                    digest.update(buffer, 0, len);
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; ++i) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: byte
            // 0x0A gives 266, "10a", then "0a", and byte -1 masks to 255, giving "1ff", then "ff".
            str += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return str.toLowerCase();
    }
}
