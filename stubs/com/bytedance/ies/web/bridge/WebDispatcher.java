// Stand-in for the legacy JS bridge SDK's dispatcher of a named call: it fills in the answer.
package com.bytedance.ies.web.bridge;

import org.json.JSONObject;

public interface WebDispatcher {
    void dispatch(UrlBuilder request, JSONObject result) throws Exception;
}
