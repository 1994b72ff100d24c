// Stand-in for the JS VM SDK's map kept on the Java side: a HashMap of the values as they were put.
package com.bytedance.vmsdk.jsbridge.utils;

import java.util.HashMap;
import java.util.Iterator;

public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    @Override
    public KeySetIterator keySetIterator() {
        Iterator<String> keys = new java.util.ArrayList<>(keySet()).iterator();
        return new KeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public ReadableType getType(String key) {
        return ReadableType.of(get(key));
    }

    @Override
    public boolean getBoolean(String key) {
        return (Boolean) get(key);
    }

    @Override
    public int getInt(String key) {
        return ((Number) get(key)).intValue();
    }

    @Override
    public long getLong(String key) {
        return ((Number) get(key)).longValue();
    }

    @Override
    public double getDouble(String key) {
        return ((Number) get(key)).doubleValue();
    }

    @Override
    public String getString(String key) {
        return (String) get(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Override
    public ReadableMap getMap(String key) {
        return (ReadableMap) get(key);
    }

    @Override
    public ReadableArray getArray(String key) {
        return (ReadableArray) get(key);
    }

    @Override
    public byte[] getByteArray(String key) {
        return (byte[]) get(key);
    }

    @Override
    public void putNull(String key) {
        put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        put(key, value);
    }
}
