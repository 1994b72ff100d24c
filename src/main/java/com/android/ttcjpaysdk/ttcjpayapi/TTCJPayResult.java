package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * Outcome of a cashier call: its code (0 success, 101 cancel, 102 error, 200 paid, 201 processing,
 * 202 failed, ...) and the details that the cashier page handed back.
 */
public class TTCJPayResult {
    private int code;
    private Map<String, String> callBackInfo;

    public int getCode() {
        return code;
    }

    public TTCJPayResult setCode(int code) {
        this.code = code;
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public TTCJPayResult setCallBackInfo(Map<String, String> callBackInfo) {
        this.callBackInfo = callBackInfo;
        return this;
    }
}
