package com.bytedance.sdk.account.platform.b;

import android.os.Bundle;

/** Why a platform authorisation failed. */
public class AuthResult {
    public String errorCode;
    public String errorMsg;
    public String errorMessage;
    public boolean isCancel;
    public boolean cancelled;
    public Bundle extras;

    public AuthResult() {
    }

    public AuthResult(int code, String message) {
        errorCode = String.valueOf(code);
        errorMsg = errorMessage = message;
    }
}
