// Stand-in for the account SDK's user entity, read from the account server's answer.
package com.ss.android.account;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class c_2 extends BDAccountUserEntity {
    public long b;
    public boolean h;
    public String j;
    public String v;
    public String w;
    public String x;
    public String z;
    public int S;
    public String V;
    public String W;
    private final JSONObject raw;
    private final Map<String, com.ss.android.account.b.a_2> connects = new LinkedHashMap<>();

    /** Reads a user from the account server's {data: {...}} answer. */
    public c_2(JSONObject answer) {
        super(answer);
        raw = answer;
        JSONObject data = answer.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        b = userId;
        h = isNewUser;
        j = mobile;
        v = userName;
        w = description;
        x = avatarUrl;
        z = screenName;
        S = gender;
        V = birthday;
        W = area;
        JSONArray list = data.optJSONArray("connects");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            com.ss.android.account.b.a_2 connect = new com.ss.android.account.b.a_2();
            connect.c = item.optString("platform");
            connect.e = item.optString("platform_screen_name");
            connect.f = item.optString("profile_image_url");
            connect.g = item.optString("platform_uid");
            connects.put(connect.c, connect);
        }
    }

    /** the raw answer */
    public JSONObject a() {
        return raw;
    }

    /** connections by platform */
    public Map<String, com.ss.android.account.b.a_2> g() {
        return connects;
    }
}
