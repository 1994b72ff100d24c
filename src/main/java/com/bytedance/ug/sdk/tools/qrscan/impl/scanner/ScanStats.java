/*
 * Times a scan in phases using four shared static timestamps from SystemClock.elapsedRealtime.
 * markStep(n) stamps slot n and, through recordTimestamp, stamps every later slot with the same
 * moment, so a phase that is never reached yields a zero duration rather than a stale one.
 * reportResult turns the slots into per-phase and whole durations in a JSON object with status,
 * error code and code type, then restamps all slots so the next scan starts fresh.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.os.SystemClock;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码各阶段耗时统计。
 * 每个阶段开始时调用markStep(step)，step取值0~3。
 */

public class ScanStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static long[] stepTimestamps;

    static {
        stepTimestamps = new long[4];
    }

    static class ScanInfo {
        int width;
        int height;
        int codeType;
    }

    static void markStep(int step) {
        if (PatchProxy.proxy(new Object[]{new Integer(step)}, null, changeQuickRedirect, true, 57509).isSupported) {
            return;
        }

        // Steps outside 0..3 are ignored. markStep(3) updates slot 3 only, since
        // recordTimestamp(4) is out of range.
        if (step > -1 && step < 4) {
            stepTimestamps[step] = SystemClock.elapsedRealtime();
            recordTimestamp(step+1);
        }
    }

    static void reportStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, null, changeQuickRedirect, true, 57512).isSupported) {
            return;
        }

        // With no info and -1 codes, only status and durations are written.
        reportResult(null, status, -1, -1);
    }

    static void reportResult(ScanInfo info, int status, int errorCode, int fromSurfaceAPI) {
        if (PatchProxy.proxy(new Object[]{info, new Integer(status), new Integer(errorCode), new Integer(fromSurfaceAPI)}, null, changeQuickRedirect, true, 57511).isSupported) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject timeJson = new JSONObject();
        try {
            if (info != null) {
                putOptionalInt("code_type", info.codeType, jsonObject);
                timeJson.put("width", info.width);
                timeJson.put("height", info.height);
            }

            putStepDuration(0, timeJson);
            // Status 2 leaves out the preProcessStep and decodeStep durations and keeps only the
            // first phase and the whole span.
            if (status != 2) {
                putStepDuration(1, timeJson);
                putStepDuration(2, timeJson);
            }
            putStepDuration(3, timeJson);

            // putOptionalInt omits any field whose value is -1. So status -1 from the
            // handle-failure report, and error code -1 on a normal result, are absent from the
            // JSON.
            putOptionalInt("status", status, jsonObject);
            putOptionalInt("fromScan", fromSurfaceAPI, jsonObject);
            putOptionalInt("scan_error_code", errorCode, jsonObject);
        } catch (JSONException e) {

        }

        // Restamping from slot 0 sets all four slots to now, so the next scan's durations begin at
        // zero.
        recordTimestamp(0);
    }

    private static void recordTimestamp(int step) {
        if (PatchProxy.proxy(new Object[]{new Integer(step)}, null, changeQuickRedirect, true, 57513).isSupported) {
            return;
        }

        if (step < 0 || step >= stepTimestamps.length) {
            return;
        }

        stepTimestamps[step] = SystemClock.elapsedRealtime();
        // Later slots are set equal to this one, so no later slot is older than an earlier one.
        for (int i = step + 1; i < stepTimestamps.length; i++) {
            stepTimestamps[i] = stepTimestamps[step];
        }
    }

    private static void putOptionalInt(String key, int value, JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value), jsonObject}, null, changeQuickRedirect, true, 57510).isSupported) {
            return;
        }

        if (jsonObject == null) {
            return;
        }

        if (value != -1) {
            jsonObject.put(key, value);
        }
    }

    private static void putStepDuration(int step, JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{new Integer(step), jsonObject}, null, changeQuickRedirect, true, 57508).isSupported) {
            return;
        }

        if (jsonObject == null) {
            return;
        }

        int lastStep = stepTimestamps.length - 1;
        if (step < 0 || step > lastStep) {
            return;
        }

        String key = "";
        long duration;
        // Step 3 is the whole span from slot 0 to slot 3; steps 0 to 2 measure from their own slot
        // to the next. For example, slots 100, 150, 400, 420 give interactStep 50, preProcessStep
        // 250, decodeStep 20 and whole 320.
        if (step == lastStep) {
            duration = stepTimestamps[lastStep] - stepTimestamps[0]; // duration[0] + duration [1] + duration[2]
            key = "whole";
        } else {
            duration = stepTimestamps[step + 1] - stepTimestamps[step];
            switch (step) {
                case 0:
                    key = "interactStep";
                    break;
                case 1:
                    key = "preProcessStep";
                    break;
                case 2:
                    key = "decodeStep";
                    break;
            }
        }

        // A negative duration, or one above 480,000 ms (eight minutes), is not written.
        if (duration < 0 || duration > 480000L) {
            return;
        }

        jsonObject.put(key, duration);
    }

}
