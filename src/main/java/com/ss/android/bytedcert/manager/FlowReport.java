/*
 * Records how an SDK flow went and turns it into a JSONObject for reporting. The record holds a
 * success flag, a failure reason, an error code and an ordered list of step names. addProcess adds
 * a step unless it matches the last one, and toJson reads every field at the moment it runs, so
 * steps and setters must come first. Both methods first ask PatchProxy and return its result when
 * it reports the call as supported.
 */
package com.ss.android.bytedcert.manager;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowReport {
    /**
     * 成功or失败
     */
    private boolean success;
    /**
     * 失败原因
     */
    private String failReason;
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * SDK 流程步骤
     */
    private final ArrayList<String> processSteps;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FlowReport() {
        this.processSteps = new ArrayList<>();
        this.success = false;
        this.failReason = "";
        this.errorCode = 0;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void addProcess(String step) {
        if (PatchProxy.proxy(new Object[]{step}, this, changeQuickRedirect, false, 61108).isSupported) {
            return;
        }
        // Only adjacent duplicates collapse: adding "a", "a", "b", "a" stores a, b, a.
        if (processSteps.isEmpty()) {
            processSteps.add(step);
        } else {
            if (!TextUtils.equals(step, processSteps.get(processSteps.size() - 1))) {
                processSteps.add(step);
            }
        }
    }

    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61109);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject object = new JSONObject();
        try {
            StringBuilder sb = new StringBuilder();
            // Each step is followed by a comma, so steps a and b give "a,b,", and no steps give
            // "".
            for (String step : processSteps) {
                sb.append(step).append(",");
            }
            object.put("skd_process", sb.toString());
            object.put("fail_reason", failReason);
            object.put("error_code", errorCode);
            // Success maps to 1 and anything else to 2, so a fresh report gives 2.
            object.put("result", success ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
