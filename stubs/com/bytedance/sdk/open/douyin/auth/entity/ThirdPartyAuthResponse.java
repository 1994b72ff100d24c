// Stand-in for the Douyin open SDK's answer of the one-tap authorisation request.
package com.bytedance.sdk.open.douyin.auth.entity;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyAuthResponse {
    @SerializedName("data")
    public ThirdPartyAuthData data;

    public static class ThirdPartyAuthData {
        @SerializedName("error_code")
        public int errorCode;
        @SerializedName("code")
        public String code;
        @SerializedName("ticket")
        public String ticket;
        @SerializedName("description")
        public String description;
    }
}
