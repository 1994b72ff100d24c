// Stand-in for the account SDK's user model, read from the account server's answer.
package com.bytedance.sdk.account.model;

import com.ss.android.account.model.PlatformConnect;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfo {
    public String countryCode;
    public String email;
    public String mobile;
    public boolean isNewUser;
    public String secUserId;
    public boolean hasPassword;
    public String sessionKey;
    public String userId;
    private final JSONObject raw;
    private final Map<String, PlatformConnect> connects = new LinkedHashMap<>();

    public UserInfo(JSONObject raw) {
        this.raw = raw;
    }

    /** Reads the user from the answer's data object. */
    public void parse() {
        JSONObject data = raw.optJSONObject("data");
        if (data == null) {
            data = raw;
        }
        countryCode = data.optString("country_code", null);
        email = data.optString("email", null);
        mobile = data.optString("mobile", null);
        isNewUser = data.optBoolean("new_user");
        secUserId = data.optString("sec_user_id", null);
        hasPassword = data.optBoolean("has_password");
        sessionKey = data.optString("session_key", null);
        userId = data.optString("user_id", null);
        JSONArray list = data.optJSONArray("connects");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            PlatformConnect connect = new PlatformConnect();
            connect.profileImageUrl = item.optString("profile_image_url");
            connect.screenName = item.optString("platform_screen_name");
            connect.platformUid = item.optString("platform_uid");
            connects.put(item.optString("platform"), connect);
        }
    }

    public Map<String, PlatformConnect> getConnects() {
        return connects;
    }
}
