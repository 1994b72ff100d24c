/*
 * Callback contract that receives a throwable together with an integer error code.
 */
package com.ss.android.cert.manager.adapter;

public interface ErrorHandler {
    void handleError(Throwable throwable, int errorCode);
}
