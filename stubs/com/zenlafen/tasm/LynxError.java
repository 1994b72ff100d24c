// Stand-in for the Lynx renderer's error report: its code and message.
package com.zenlafen.tasm;

public class LynxError {
    private final int code;
    private final String msg;

    public LynxError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
