// Stand-in for the legacy JS bridge SDK's request of one call to a dispatched method: the method name,
// its params, and whether the page is to get an answer (the method may clear it).
package com.bytedance.ies.web.bridge;

import org.json.JSONObject;

public class UrlBuilder {
    public String methodName;
    public JSONObject params;
    public boolean needCallback = true;
}
