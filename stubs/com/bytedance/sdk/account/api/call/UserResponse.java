// Stand-in for the account SDK's response that carries a user.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.model.UserInfo;

public class UserResponse extends com.bytedance.sdk.account.api.response.BaseApiResponse {
    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
