// Stand-in for the network stack's query filter: keeps the filter config (hosts, path prefixes, query keys to remove) it is given.
package com.bytedance.frameworks.baselib.network.queryfilter;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFilterManager {
    private static final QueryFilterManager INSTANCE = new QueryFilterManager();

    private volatile JSONObject config;

    public static QueryFilterManager getInstance() {
        return INSTANCE;
    }

    /** Takes the settings JSON; a malformed one throws and leaves the earlier config. */
    public void setConfig(String json) throws JSONException {
        config = new JSONObject(json).getJSONObject("data");
    }
}
