package com.bytedance.sdk.account.information.method.check_default_info;

/** Whether the user's name and avatar are still the defaults, and the suggested ones. */
public class CheckDefaultInfoResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public boolean nameValid;
    public boolean avatarValid;
    public boolean show;
    public String name;
    public String avatarUrl;

    public boolean isNameValid() {
        return nameValid;
    }

    public boolean isAvatarValid() {
        return avatarValid;
    }

    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
