// Stand-in for the JS VM SDK's read-only array of a script's call params.
package com.bytedance.vmsdk.jsbridge.utils;

public interface ReadableArray {
    int size();

    ReadableType getType(int index);

    boolean getBoolean(int index);

    int getInt(int index);

    long getLong(int index);

    double getDouble(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    byte[] getByteArray(int index);
}
