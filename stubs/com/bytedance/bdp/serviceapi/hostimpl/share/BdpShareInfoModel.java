// Stand-in for the bdp SDK's share content, parsed from its JSON text.
package com.bytedance.bdp.serviceapi.hostimpl.share;

import org.json.JSONException;
import org.json.JSONObject;

public class BdpShareInfoModel {
    public final JSONObject content;

    private BdpShareInfoModel(JSONObject content) {
        this.content = content;
    }

    public static BdpShareInfoModel parse(String json) {
        try {
            return new BdpShareInfoModel(new JSONObject(json));
        } catch (JSONException e) {
            return new BdpShareInfoModel(new JSONObject());
        }
    }
}
