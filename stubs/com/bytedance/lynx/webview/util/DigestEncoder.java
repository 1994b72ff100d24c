// Stand-in for the TTWebView SDK's digest encoder: lower-case hex.
package com.bytedance.lynx.webview.util;

public class DigestEncoder {
    public static String encode(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
