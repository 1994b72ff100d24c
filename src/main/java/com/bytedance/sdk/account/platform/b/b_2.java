package com.bytedance.sdk.account.platform.b;

/** A failed or cancelled platform authorisation. */
public class b_2 {
    /** cancelled by the user */
    public boolean b;
    /** the platform's error code */
    public String c;
    /** the platform's error message */
    public String d;
    /** the platform's error detail */
    public String e;

    public b_2(boolean cancel, String code, String message, String detail) {
        b = cancel;
        c = code;
        d = message;
        e = detail;
    }

    @Override
    public String toString() {
        return "cancel=" + b + ", code=" + c + ", message=" + d + ", detail=" + e;
    }
}
