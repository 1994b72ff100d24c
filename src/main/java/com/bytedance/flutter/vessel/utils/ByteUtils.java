package com.bytedance.flutter.vessel.utils;

import java.util.List;

/** Bytes from the forms a bridge argument carries them in. */
public class ByteUtils {
    /** The bytes of a byte[] or a list of numbers; an empty array for anything else. */
    public static byte[] toArray(Object data) {
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        if (data instanceof List) {
            List<?> list = (List<?>) data;
            byte[] bytes = new byte[list.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = ((Number) list.get(i)).byteValue();
            }
            return bytes;
        }
        return new byte[0];
    }
}
