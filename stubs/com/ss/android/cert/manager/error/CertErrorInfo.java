// Stand-in for the identity-verification SDK's error info (the SDK is not in this build).
package com.ss.android.cert.manager.error;

import android.util.Pair;

import org.json.JSONObject;

public class CertErrorInfo {
    private Integer errorCode;
    private String errorMsg;
    private JSONObject extra;

    public CertErrorInfo() {
    }

    public CertErrorInfo(Pair<Integer, String> error) {
        errorCode = error.first;
        errorMsg = error.second;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }
}
