/*
 * Holds three public profile strings with plain getters; the fields can be set directly and are
 * null until set.
 */
package com.bytedance.sdk.account.information.method.update_user_info.data;

/** The profile values: name, avatar and description. */
public class UserInfo {
    public String name;
    public String avatarUrl;
    public String description;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }
}
