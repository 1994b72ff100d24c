/*
 * Declares one callback, httpVerify, which takes no arguments and returns nothing.
 */
package com.ss.android.bytedcert.callback;

public interface VerifyCallBack {
    public void httpVerify();
}
