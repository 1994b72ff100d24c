// Stand-in for one of the account SDK's authorisation results (a user).
package com.bytedance.sdk.account.internal.result;

import com.bytedance.sdk.account.model.UserInfo;

public class LoginResult extends BaseResult {
    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
