/*
 * Holds the settings of a verification flow, parsed from a string map, plus timing and server
 * event data gathered while the flow runs. applyParams copies known keys into fields. It moves
 * "h5-params-" keys into h5Params without the prefix and puts every other key into extraParams.
 * markTimestamp stores a start time in one of two timing maps, recordElapsed adds the milliseconds
 * since that start, and getTimestampJson exports a chosen map. loadServerEventParams copies the
 * response's server_event_params object into a map that getServerEventParams exposes. Most methods
 * first ask PatchProxy and return early when it reports the call as supported.
 */
package com.ss.android.bytedcert.model;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.cert.manager.CertConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertParams {
    public boolean withoutAnimation;
    public String ticket;
    public String scene;
    public String flow;
    public String mode;
    public String retainText;
    public String appId;
    public JSONObject eventParams;
    public String language;
    public String identityCode;
    public String identityName;
    public int actionNum;
    public Map<String, String> h5Params;
    public Map<String, String> extraParams;
    public String livenessType;
    public boolean useNewApi;
    public String sessionId;
    public boolean debugMode;
    public int retryCount;
    public boolean hasRetried;
    /**
     * Only the strings "true" or "false", in any case, change this default.
     */
    public boolean showAuthError = true;
    /**
     * Holds the start mark under "face_detect_open" and, under caller-chosen names, the elapsed
     * milliseconds as decimal strings.
     */
    public final Map<String, String> faceDetectTimestamps;
    /**
     * Like faceDetectTimestamps, but the start mark is stored under "flow_start".
     */
    public final Map<String, String> flowTimestamps;
    /**
     * Filled only by loadServerEventParams; every value is kept as a string.
     */
    private final Map<String, String> serverEventParams;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean closeAfterSuccess;
    public int videoRecordPolicy;
    public String backendAuthVersion;
    public String verifySource;
    public boolean guideEnabled;
    public boolean showProtectFaceLogo;
    public boolean multiChannel;
    public String verifyChannel;
    public int detectFlag;

    /**
     * The constructor is private, so instances come from fromMap. useNewApi starts from the config
     * manager and can be overridden later by a "use_new_api" entry.
     */
    private CertParams() {
        this.faceDetectTimestamps = new HashMap<>();
        this.flowTimestamps = new HashMap<>();
        this.serverEventParams = new HashMap<>();
        this.useNewApi = CertConfigManager.getInstance().isVerifyEnabled();
    }

    private void putExtraParam(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 61116).isSupported) {
            return;
        }
        // extraParams is created lazily, so it stays null until an unknown key arrives, and a
        // repeated key overwrites the earlier value.
        if (this.extraParams == null) {
            this.extraParams = new HashMap<>();
        }
        this.extraParams.put(key, value);
    }

    public static CertParams fromMap(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 61112);
        if (proxy.isSupported) {
            return (CertParams) proxy.result;
        }
        // A null map yields an instance that holds only the constructor defaults.
        CertParams params = new CertParams();
        params.applyParams(map);
        return params;
    }

    /**
     * Can also run on an existing instance, where each matched key overwrites its field; the
     * exceptions are app_id and aid, which never replace an appId already set. A null key in the
     * map throws NullPointerException at the switch.
     */
    public void applyParams(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 61113).isSupported) {
            return;
        }
        if (map != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                key.hashCode();
                switch (key) {
                    case "retain_text":
                        this.retainText = value;
                        break;
                    case "without_animation":
                        // Other values, such as "yes" or "1", leave withoutAnimation unchanged.
                        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                            this.withoutAnimation = Boolean.parseBoolean(value);
                            break;
                        }
                        break;
                    case "ticket":
                        this.ticket = value;
                        break;
                    case "extra":
                    // Both keys feed eventParams, so when both hold valid JSON, the one read last
                    // wins; null or invalid JSON keeps the old value.
                    case "eventParams":
                        if (value != null) {
                            try {
                                this.eventParams = new JSONObject(value);
                                break;
                            } catch (JSONException ignored) {
                            }
                        }
                        break;
                    case "scene":
                        this.scene = value;
                        break;
                    case "flow":
                        this.flow = value;
                        break;
                    case "mode":
                        this.mode = value;
                        break;
                    case "show_auth_error":
                        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                            this.showAuthError = Boolean.parseBoolean(value);
                            break;
                        }
                        break;
                    case "app_id":
                    case "aid":
                        // Between app_id and aid, the one read first wins; cert_app_id always
                        // wins. With aid=1 and cert_app_id=2, aid read first gives 1, which is
                        // then replaced by 2, and cert_app_id read first gives 2, after which aid
                        // is skipped; either order ends with 2.
                        if (this.appId == null) {
                            this.appId = value;
                            break;
                        }
                        break;
                    case "cert_app_id":
                        this.appId = value;
                        break;
                    case "identity_code":
                        this.identityCode = value;
                        break;
                    case "identity_name":
                        this.identityName = value;
                        break;
                    case "liveness_type":
                        this.livenessType = value;
                        break;
                    case "use_new_api":
                        // Only the exact lowercase "true" gives true; "TRUE", null or anything
                        // else sets false.
                        this.useNewApi = TextUtils.equals("true", value);
                        break;
                    case "action_num":
                        // Signs are not digits, so "-1" keeps the old value. An empty string or a
                        // digit run beyond int range also keeps the old value.
                        if (value != null && TextUtils.isDigitsOnly(value)) {
                            try {
                                this.actionNum = Integer.parseInt(value);
                            } catch (NumberFormatException ignored) {
                            }
                            break;
                        }
                        break;
                    case "should_close_after_success":
                        // The key is used up here and changes nothing, so it never reaches
                        // extraParams; closeAfterSuccess is not set from the map.
                        break;
                    default:
                        if (key.startsWith("h5-params-")) {
                            if (this.h5Params == null) {
                                this.h5Params = new HashMap<>();
                            }
                            // "h5-params-theme" becomes "theme"; String.replace removes every copy
                            // of the prefix, so "h5-params-h5-params-x" becomes "x".
                            this.h5Params.put(key.replace("h5-params-", ""), value);
                            break;
                        } else {
                            putExtraParam(key, value);
                            break;
                        }
                }
            }
        }
    }

    public void loadServerEventParams(NetResponse netResponse) {
        if (PatchProxy.proxy(new Object[]{netResponse}, this, changeQuickRedirect, false, 61115).isSupported) {
            return;
        }
        // A missing server_event_params field defaults to "{}", which adds nothing; a value that
        // is not a JSON object is dropped by the catch.
        if (netResponse != null && netResponse.data != null) {
            String eventParamsJson = netResponse.data.optString("server_event_params", "{}");
            try {
                JSONObject eventParams = new JSONObject(eventParamsJson);
                Iterator<String> keys = eventParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Empty keys are skipped. Entries build up across calls, and a repeated key
                    // overwrites the earlier one.
                    if (!TextUtils.isEmpty(key)) {
                        Object value = eventParams.opt(key);
                        if (value != null) {
                            // Non-string values become their string form, so the number 3 is
                            // stored as "3" and a nested object as its JSON text.
                            this.serverEventParams.put(key, String.valueOf(value));
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    public Map<String, String> getServerEventParams() {
        // Returns the live map rather than a copy, so changes made by the caller show up in later
        // reads.
        return this.serverEventParams;
    }

    /**
     * mapKey selects the map and entryName names the entry for the elapsed milliseconds. markTimestamp
     * must have run first with the same mapKey; otherwise nothing is stored. For example, a mark at
     * 1000 and a call at 1250 store "250". A null mapKey throws, because only NumberFormatException
     * is caught.
     */
    public void recordElapsed(final String entryName, final String mapKey) {
        if (PatchProxy.proxy(new Object[]{entryName, mapKey}, this, changeQuickRedirect, false, 61111).isSupported) {
            return;
        }
        try {
            mapKey.hashCode();
            // 65535 is a sentinel that matches neither case, so any other mapKey stores nothing.
            char c = 65535;
            switch (mapKey) {
                case "face_detect_timestamp":
                    c = 0;
                    break;
                case "full_flow_timestamp":
                    c = 1;
                    break;
            }
            switch (c) {
                case 0:
                    if (this.faceDetectTimestamps.containsKey("face_detect_open")) {
                        String ts = this.faceDetectTimestamps.get("face_detect_open");
                        // An empty start mark is skipped; a mark that is not a number throws
                        // NumberFormatException, which the catch below absorbs.
                        if (!TextUtils.isEmpty(ts)) {
                            // Passing "face_detect_open" as entryName would replace the start mark
                            // with a duration.
                            this.faceDetectTimestamps.put(entryName, String.valueOf(System.currentTimeMillis() - Long.parseLong(ts)));
                        }
                    }
                    break;
                case 1:
                    if (this.flowTimestamps.containsKey("flow_start")) {
                        String ts = this.flowTimestamps.get("flow_start");
                        if (!TextUtils.isEmpty(ts)) {
                            this.flowTimestamps.put(entryName, String.valueOf(System.currentTimeMillis() - Long.parseLong(ts)));
                        }
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Stores the current time as the start mark for the given map, replacing any earlier mark, so
     * later elapsed values count from the newest call. Unknown keys are ignored, and a null key
     * throws at the switch.
     */
    public void markTimestamp(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 61114).isSupported) {
            return;
        }
        key.hashCode();
        char c = 65535;
        switch (key) {
            case "face_detect_timestamp":
                c = 0;
                break;
            case "full_flow_timestamp":
                c = 1;
                break;
        }
        switch (c) {
            case 0:
                this.faceDetectTimestamps.put("face_detect_open", String.valueOf(System.currentTimeMillis()));
                break;
            case 1:
                this.flowTimestamps.put("flow_start", String.valueOf(System.currentTimeMillis()));
                break;
        }
    }

    public JSONObject getTimestampJson(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 61117);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        try {
            key.hashCode();
            char c = 65535;
            switch (key) {
                case "face_detect_timestamp":
                    c = 0;
                    break;
                case "full_flow_timestamp":
                    c = 1;
                    break;
            }
            // new JSONObject(Map) copies the entries, so later marks do not change the returned
            // object; for example it may hold {"face_detect_open":"1000","x":"250"}.
            switch (c) {
                case 0:
                    return new JSONObject(this.faceDetectTimestamps);
                case 1:
                    return new JSONObject(this.flowTimestamps);
                default:
                    return new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
