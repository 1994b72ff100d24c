package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.BDAccountUserEntity;
import org.json.JSONObject;

/** A login response: the logged-in user, or the profile key of a login that needs more steps. */
public class UserApiResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public IBDAccountUserEntity userInfo;
    public String profileKey;

    public UserApiResponse() {
    }

    public UserApiResponse(boolean success, int api) {
        super(success, api);
    }

    public String getProfileKey() {
        return profileKey;
    }

    @Override
    public void fill(JSONObject json) {
        super.fill(json);
        JSONObject data = json.optJSONObject("data");
        profileKey = data == null ? null : data.optString("profile_key", null);
        if (success) {
            userInfo = new BDAccountUserEntity(json);
        }
    }
}
