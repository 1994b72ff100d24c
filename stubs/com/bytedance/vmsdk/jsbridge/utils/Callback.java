// Stand-in for the JS VM SDK's callback to the worker's script.
package com.bytedance.vmsdk.jsbridge.utils;

public interface Callback {
    void invoke(Object... args);
}
