/*
 * Carries a step's outcome under several alias fields. The pair constructor builds a failure from
 * a CertConstants code and message. The CertResult constructor copies a server result and pulls
 * ticket and req_order_no out of its data. getStatus reports errorCode.
 */
package com.ss.android.bytedcert.net;

import android.util.Pair;

import com.ss.android.cert.manager.model.response.CertResult;

import org.json.JSONObject;

/**
 * What a verification step hands back to its caller: success, the server data and, on failure, the
 * code and reason.
 */
public class NetResponse {
    public boolean success;
    public int code;
    public int errorCode;
    public int subErrorCode;
    public int detailCode;
    public String reason;
    public String errorMsg;
    public String errorMessage;
    public String errorDesc;
    public String failReason;
    public String detailReason;
    public String errorStack;
    public String debugMessage;
    public String message;
    public String ticket;
    public String logId;
    public String requestId;
    public String scene;
    public String label;
    public String type;
    public boolean retry;
    public JSONObject data;
    public JSONObject responseJson;
    public JSONObject resultJson;

    public NetResponse(Pair<Integer, String> error) {
        success = false;
        // All code aliases get the pair's first value and all text aliases its second;
        // DETECT_ERROR gives code, errorCode and detailCode the value -3100.
        code = errorCode = detailCode = error.first;
        reason = errorMsg = errorMessage = errorDesc = failReason = detailReason = error.second;
    }

    public NetResponse(CertResult result) {
        success = result.success;
        code = errorCode = detailCode = result.code;
        // subErrorCode is set only here; the pair constructor leaves it at 0.
        subErrorCode = result.subCode;
        reason = errorMsg = errorMessage = errorDesc = failReason = detailReason = result.message;
        logId = result.logId;
        data = result.data;
        responseJson = resultJson = result.json;
        // ticket and requestId stay null when data is null or lacks those keys.
        if (data != null) {
            ticket = data.optString("ticket", null);
            requestId = data.optString("req_order_no", null);
        }
    }

    public int getStatus() {
        return errorCode;
    }
}
