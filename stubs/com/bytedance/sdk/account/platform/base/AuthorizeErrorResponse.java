// Stand-in for the platform auth SDK's authorisation error.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public class AuthorizeErrorResponse {
    public boolean isCancel;
    public String platformErrorCode;
    public String platformErrorMsg;
    public String platformErrorDetail;
    public Bundle extras;

    public AuthorizeErrorResponse(boolean cancel) {
        isCancel = cancel;
    }

    public AuthorizeErrorResponse(int code, String message) {
        platformErrorCode = String.valueOf(code);
        platformErrorMsg = message;
    }

    public AuthorizeErrorResponse(int code, String message, String detail) {
        this(code, message);
        platformErrorDetail = detail;
    }
}
