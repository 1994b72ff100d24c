/*
 * Builds a user from the account server's JSON answer. Plain fields are read straight from the
 * data object, and each entry of its connects array becomes a BDAccountPlatformEntity stored in
 * bindMap under its platform name. A missing answer or data object still yields a user, with every
 * field at its default.
 */
package com.ss.android.account;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.model2.BDAccountPlatformEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/** A user as the account server describes it in the data object of its answer. */
public class BDAccountUserEntity extends IBDAccountUserEntity {
    public String userName;
    public String screenName;
    public String avatarUrl;
    public String description;
    public int gender;
    public String birthday;
    public String area;

    /** Reads the user from the account server's {data: {...}} answer. */
    public BDAccountUserEntity(JSONObject answer) {
        // A null answer, or one without a data object, falls back to an empty object, so every
        // read below takes its default: 0, false or null.
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        userId = data.optLong("user_id");
        secUserId = data.optString("sec_user_id", null);
        sessionKey = data.optString("session_key", null);
        mobile = data.optString("mobile", null);
        email = data.optString("email", null);
        countryCode = data.optInt("country_code");
        isNewUser = data.optBoolean("new_user");
        hasPassword = data.optBoolean("has_password");
        // The user name is read from the key name, not user_name.
        userName = data.optString("name", null);
        screenName = data.optString("screen_name", null);
        avatarUrl = data.optString("avatar_url", null);
        description = data.optString("description", null);
        gender = data.optInt("gender");
        birthday = data.optString("birthday", null);
        area = data.optString("area", null);
        JSONArray list = data.optJSONArray("connects");
        // The null check sits in the loop condition, so a missing connects array simply skips the
        // loop.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            BDAccountPlatformEntity connect = new BDAccountPlatformEntity();
            connect.mName = item.optString("platform");
            connect.mNickname = item.optString("platform_screen_name", null);
            connect.mAvatar = item.optString("profile_image_url", null);
            connect.mPlatformUid = item.optString("platform_uid", null);
            bindMap.put(connect.mName, connect);
        }
    }
}
