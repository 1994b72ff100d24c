package com.bytedance.sdk.account.platform.b;

/** A failed or cancelled platform authorisation. */
public class b_2 extends com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse {
    /** cancelled by the user */
    public boolean b;
    /** the platform's error code */
    public String c;
    /** the platform's error message */
    public String d;
    /** the platform's error detail */
    public String e;

    public b_2(boolean cancel, String code, String message, String detail) {
        super(cancel);
        platformErrorCode = code;
        platformErrorMsg = message;
        platformErrorDetail = detail;
        b = cancel;
        c = code;
        d = message;
        e = detail;
    }

    /** The error as the tree's platform error (itself when it is one). */
    public static b_2 of(com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse error) {
        return error instanceof b_2 ? (b_2) error
                : new b_2(error.isCancel, error.platformErrorCode, error.platformErrorMsg, error.platformErrorDetail);
    }

    @Override
    public String toString() {
        return "cancel=" + b + ", code=" + c + ", message=" + d + ", detail=" + e;
    }
}
