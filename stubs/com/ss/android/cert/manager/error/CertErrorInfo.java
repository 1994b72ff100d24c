// Stand-in for the identity-verification SDK's error info (the SDK is not in this build).
package com.ss.android.cert.manager.error;

import android.util.Pair;

public class CertErrorInfo {
    private Integer errorCode;
    private String errorMsg;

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
}
