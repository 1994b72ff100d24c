// Stand-in for the Douyin open SDK's answer of the mobile auth info request.
package com.bytedance.sdk.open.douyin.auth.entity;

import com.google.gson.annotations.SerializedName;

public class OpenMoblieAuthResponse {
    @SerializedName("status_code")
    public int statusCode;
    @SerializedName("status_msg")
    public String statusMsg;
    @SerializedName("data")
    public OpenAuthData openAuthData;
}
