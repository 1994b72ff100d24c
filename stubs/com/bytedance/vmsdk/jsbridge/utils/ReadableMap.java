// Stand-in for the JS VM SDK's read-only map of a script's call params.
package com.bytedance.vmsdk.jsbridge.utils;

public interface ReadableMap {
    interface KeySetIterator {
        boolean hasNextKey();

        String nextKey();
    }

    KeySetIterator keySetIterator();

    ReadableType getType(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    long getLong(String key);

    double getDouble(String key);

    String getString(String key);

    String getString(String key, String defaultValue);

    ReadableMap getMap(String key);

    ReadableArray getArray(String key);

    byte[] getByteArray(String key);
}
