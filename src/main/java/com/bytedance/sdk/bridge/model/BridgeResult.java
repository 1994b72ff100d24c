/*
 * An immutable answer to one bridge call. JsBridgeRegistry builds error results with the negative
 * codes, and CaptureHandler sends toJSON() to the page's callback.
 */
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer a bridge method gives the page: a code, a message and its data. */
public class BridgeResult {
    /**
     * Success is 1 and a general error (such as an exception thrown by the method) is 0. The
     * negative codes mark calls refused before the method ran.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;
    public static final int CODE_NO_PRIVILEGE = -1;
    public static final int CODE_NOT_FOUND = -2;
    public static final int CODE_PARAMS_ERROR = -3;

    private final int code;
    private final String message;
    private final JSONObject data;

    public BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static BridgeResult createSuccessResult(JSONObject data) {
        return new BridgeResult(CODE_SUCCESS, "success", data);
    }

    public static BridgeResult createErrorResult(int code, String message) {
        return new BridgeResult(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }

    /** The object the page's callback receives. */
    public JSONObject toJSON() {
        // The page receives the keys "code", "msg" and "data". With org.json, putting a null
        // message removes "msg", so that key is missing when the message is null.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message);
            // A missing data object is sent as {}, so the page always finds an object under
            // "data".
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
