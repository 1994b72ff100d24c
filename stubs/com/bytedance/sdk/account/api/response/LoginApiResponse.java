// Stand-in for the account SDK's login API response.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.model.UserInfo;

public class LoginApiResponse extends BaseApiResponse {
    public UserInfo userInfo;
    public String profileKey;
    public String verifyTicket;
    public String notLoginTicket;
    public String cancelToken;
    public long cancelTime;
    public String confirmTip;

    public String getProfileKey() {
        return profileKey;
    }
}
