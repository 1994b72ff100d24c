// Stand-in for the JS VM SDK's value types.
package com.bytedance.vmsdk.jsbridge.utils;

public enum ReadableType {
    Null, Boolean, Int, Long, Number, String, Map, Array, ByteArray;

    static ReadableType of(Object value) {
        if (value == null) return Null;
        if (value instanceof java.lang.Boolean) return Boolean;
        if (value instanceof Integer) return Int;
        if (value instanceof java.lang.Long) return Long;
        if (value instanceof java.lang.Number) return Number;
        if (value instanceof java.lang.String) return String;
        if (value instanceof ReadableMap) return Map;
        if (value instanceof ReadableArray) return Array;
        if (value instanceof byte[]) return ByteArray;
        throw new IllegalArgumentException("unsupported value " + value.getClass());
    }
}
