/*
 * Callback that receives a single string result.
 */
package com.bytedance.im.core.model;

public interface StringCallback {
    void onStringResult(String result);
}
