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
    /** the error code and description as the platform handlers read them */
    public String errorCodeText;
    public String errorDescription;
    public String fallbackMessage;
    public String token;
    public String requestId;

    public AuthResult() {
    }

    public AuthResult(int code, String message) {
        errorCode = String.valueOf(code);
        errorMsg = errorMessage = message;
    }
}
