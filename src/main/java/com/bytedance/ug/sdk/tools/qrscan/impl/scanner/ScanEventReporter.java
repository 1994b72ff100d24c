/*
 * Builds a small JSON object for a scanned result: its data string when the scan succeeded, or a
 * label for where the result leads. Each call starts from a fresh object by passing null to
 * putJsonString.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanEventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportScanResult(Result result) {
        if (PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 57515).isSupported) {
            return;
        }

        // Failed or null results add nothing.
        if (result != null && result.isSuccess()) {
            putJsonString(null, "scan_result", result.getDataStr());
        }

    }

    public static void reportJumpDestination(Result result) {
        if (PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 57516).isSupported) {
            return;
        }

        // The destination is worked out from the data string, not from getJumpUrl; an empty string
        // ends the method.
        String jumpUrl = result.getDataStr();
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        String destination = "word";
        // Checks run in order and the first match wins. A data string with a microapp or microgame
        // sslocal scheme gives micro_app even when needJump is true. After that, isDouYinCode
        // gives homepage and needJump gives advertise_page; anything else stays word.
        if (jumpUrl.contains("sslocal://microapp") || jumpUrl.contains("sslocal://microgame")) {
            destination = "micro_app";
        } else if (result.isDouYinCode()) {
            destination = "homepage";
        } else if (result.needJump()) {
            destination = "advertise_page";
        }
        putJsonString(null, "jump_destination", destination);
    }

    /**
     * A null json is replaced by a new JSONObject. A JSONException is printed and the object is
     * returned as it is.
     */
    private static JSONObject putJsonString(JSONObject json, String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, key, value}, null, changeQuickRedirect, true, 57517);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }

        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
