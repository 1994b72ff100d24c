// Stand-in for the account SDK's avatar upload response.
package com.bytedance.sdk.account.f.a.c;

public class c_2 extends com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse {
    /** the uploaded avatar's web uri */
    public String k;
}
