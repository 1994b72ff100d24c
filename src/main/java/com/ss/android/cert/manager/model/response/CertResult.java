/*
 * Wraps one identity-server answer. The HttpResponse2 constructor parses the body and sets success
 * only when error_code is 0, while the other constructors build a result directly from a success
 * flag, from data, or from an error pair of code and message.
 */
package com.ss.android.cert.manager.model.response;

import android.util.Pair;

import com.ss.android.cert.manager.constants.CertConstants;

import org.json.JSONObject;

/**
 * Outcome of one request to the identity server. The server answers JSON
 * {"error_code": 0, "error_msg": "...", "data": {...}, "log_id": "..."}; error_code 0 is success.
 */
public class CertResult {
    public boolean success;
    public int code;
    public int subCode;
    public String message;
    public JSONObject data;
    public JSONObject json;
    public String logId;

    public CertResult(boolean success) {
        this.success = success;
    }

    public CertResult(boolean success, JSONObject data) {
        this.success = success;
        this.data = data;
    }

    public CertResult(Pair<Integer, String> error) {
        this.success = false;
        this.code = error.first;
        this.message = error.second;
    }

    public CertResult(HttpResponse2 response) {
        // Starts as the NO_RESPONSE error, so a body that is not JSON keeps that code and message.
        this(CertConstants.CertErrorCodes.NO_RESPONSE);
        try {
            json = new JSONObject(response.getBody());
            code = json.optInt("error_code", CertConstants.CertErrorCodes.NO_RESPONSE.first);
            subCode = json.optInt("sub_error_code");
            // Falls back to the message key, and to an empty string when neither key is present.
            message = json.optString("error_msg", json.optString("message"));
            data = json.optJSONObject("data");
            logId = json.optString("log_id");
            success = code == 0;
        } catch (Exception e) {
            // Not JSON: stays NO_RESPONSE.
        }
    }
}
