// Stand-in for the JS VM SDK's array that the native side fills for the script.
package com.bytedance.vmsdk.jsbridge.utils;

public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushString(String value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
