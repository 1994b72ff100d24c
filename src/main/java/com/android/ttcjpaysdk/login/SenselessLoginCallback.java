package com.android.ttcjpaysdk.login;

/** Hears the outcome of a sign-in without a form; a caller overrides what it needs. */
public interface SenselessLoginCallback {
    default void onResult(int code, String msg) {
    }
}
