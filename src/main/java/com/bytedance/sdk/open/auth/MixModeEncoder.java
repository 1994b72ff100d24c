package com.bytedance.sdk.open.auth;

import java.nio.charset.StandardCharsets;

/** Encodes values sent with mix_mode=1: the UTF-8 bytes as lower-case hex. */
public final class MixModeEncoder {
    private MixModeEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
