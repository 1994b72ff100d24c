package com.bytedance.sdk.account.information.method.upload_avatar;

/** The uploaded avatar's web uri. */
public class UploadAvatarResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public String webUri;
}
