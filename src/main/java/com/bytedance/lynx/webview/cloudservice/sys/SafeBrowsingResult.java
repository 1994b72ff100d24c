/*
 * Numeric fields start at -1, text fields empty, url and responseJson null, and shouldBlock false
 * until SafeBrowsingChecker.queryResult copies a kept verdict in.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import org.json.JSONObject;

/**
 * The verdict of a safe-browsing check on one url.
 */
public class SafeBrowsingResult {
    public String url;
    public JSONObject responseJson;
    public int code = -1;
    public String message = "";
    public int score = -1;
    public String label = "";
    public String blockStyle = "";
    public boolean shouldBlock;
    public String sccReason = "";
    public int sccPassedTime = -1;
    public String sccLogId = "";
}
