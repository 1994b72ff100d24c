package com.alvabex.xg_base_video_player.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
public class Md5Utils {
    public static String md5(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] messageDigest = md.digest(input.getBytes(Charset.forName("UTF-8")));
        StringBuilder hexString = new StringBuilder();

        for (byte aMessageDigest : messageDigest) {
            // Adding 0x100 forces three hex digits so that substring keeps the last two. For
            // example, byte 0x05 gives "105" and then "05", and byte -1 gives "1ff" and then "ff".
            hexString.append(Integer.toHexString(0x0100 + (aMessageDigest & 0x00FF)).substring(1, 3));
        }

        return hexString.toString();
    }
}
