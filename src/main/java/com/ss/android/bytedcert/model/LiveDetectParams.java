/*
 * Holds one session's liveness settings. The second constructor fills the detection fields from
 * the data object of a server response, and the rest stay at their defaults until callers set
 * them. buildVerifyData wraps SDK output together with the liveness type as a JSON string.
 */
package com.ss.android.bytedcert.model;

import android.graphics.Bitmap;

import com.ss.android.bytedcert.net.NetResponse;

import org.json.JSONObject;

/**
 * The liveness settings of one session, read from the server's live-detect config.
 */
public class LiveDetectParams {
    public final String sessionId;
    public String type;
    public String detectType;
    public String livenessType;
    public String requireList;
    public String fallbackMotionTypes;
    public int detectTime;
    public boolean voiceGuideServer;
    public boolean voiceGuideUser;
    public int detectFlag;
    public boolean offlineMode;
    public int offlineFrames;
    public Bitmap offlineBitmap;

    public LiveDetectParams(String sessionId) {
        this.sessionId = sessionId;
    }

    public LiveDetectParams(NetResponse response, String sessionId) {
        this(sessionId);
        // A null response or null data leaves every field but sessionId at its default.
        JSONObject data = response == null ? null : response.data;
        if (data != null) {
            detectType = data.optString("detect_type");
            // Falls back to detect_type when liveness_type is absent, and type copies the result;
            // for {detect_type: a}, both livenessType and type become a.
            livenessType = data.optString("liveness_type", detectType);
            type = livenessType;
            requireList = data.optString("require_list");
            fallbackMotionTypes = data.optString("fallback_motion_types");
            detectTime = data.optInt("detect_time");
            voiceGuideServer = data.optBoolean("voice_guide");
        }
    }

    public void setDetectFlag(int detectFlag) {
        this.detectFlag = detectFlag;
    }

    public String getRequireList() {
        return requireList;
    }

    public String getFallbackMotionTypes() {
        return fallbackMotionTypes;
    }

    /** The verify data sent with a recorded video: the SDK's data tagged with the liveness type. */
    public static String buildVerifyData(String sdkData, String livenessType) {
        try {
            JSONObject json = new JSONObject();
            // A null sdkData is sent as an empty string. A null livenessType makes put drop the
            // key, and any exception returns an empty string instead of JSON.
            json.put("sdk_data", sdkData == null ? "" : sdkData);
            json.put("liveness_type", livenessType);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
