package com.ss.android.account.model2;

/** A third-party platform account bound to the user. */
public class BDAccountPlatformEntity {
    public String mName;
    public String mNickname;
    public String mAvatar;
    public String mPlatformUid;
}
