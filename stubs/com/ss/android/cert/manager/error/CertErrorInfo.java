// Stand-in for the identity-verification SDK's error info (the SDK is not in this build).
package com.ss.android.cert.manager.error;

import android.util.Pair;

import org.json.JSONObject;

public class CertErrorInfo {
    private Integer errorCode;
    private String errorMsg;
    private JSONObject extra;
    private String ticket;
    private Integer certStatus;
    private Integer manualStatus;
    private Integer ageRange;
    private String sdkData;
    private String logId;
    private String requestId;
    private int status;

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

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public Integer getCertStatus() {
        return certStatus;
    }

    public Integer getManualStatus() {
        return manualStatus;
    }

    public Integer getAgeRange() {
        return ageRange;
    }

    public String getSdkData() {
        return sdkData;
    }

    public void setCode(int code) {
        errorCode = code;
    }

    public void setMessage(String message) {
        errorMsg = message;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
