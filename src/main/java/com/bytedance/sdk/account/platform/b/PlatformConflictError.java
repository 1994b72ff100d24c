package com.bytedance.sdk.account.platform.b;

/** A platform authorisation error that carries the server's conflict details. */
public class PlatformConflictError extends b_2 {
    public String o;
    public String p;
    public String q;
    public String r;
    public String s;

    public PlatformConflictError(boolean cancel, String code, String message, String detail) {
        super(cancel, code, message, detail);
    }
}
