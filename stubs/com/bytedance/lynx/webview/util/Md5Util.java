// Stand-in for the TTWebView SDK's MD5 helper: hex MD5 of a string's UTF-8 bytes.
package com.bytedance.lynx.webview.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String text) throws Exception {
        return DigestEncoder.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
