// Stand-in for the push SDK's message body h_2: the push's JSON, handed back as text by a().
package com.bytedance.push;

import org.json.JSONObject;

public class h_2 {
    private final JSONObject json;

    public h_2(JSONObject json) {
        this.json = json;
    }

    public String a() {
        return json == null ? null : json.toString();
    }
}
