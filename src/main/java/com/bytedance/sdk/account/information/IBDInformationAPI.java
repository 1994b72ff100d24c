/*
 * Gives readable default methods that each forward to one of the inherited a overloads, which Java
 * picks by the argument types.
 */
package com.bytedance.sdk.account.information;

import com.bytedance.sdk.account.information.method.check_default_info.CheckDefaultInfoCallback;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import java.util.Map;

/** The user information API under its own names (f.b_2 to the obfuscated callers). */
public interface IBDInformationAPI extends com.bytedance.sdk.account.f.b_2 {
    default void checkDefaultInfo(int scene, CheckDefaultInfoCallback callback) {
        a(scene, callback);
    }

    default void uploadAvatar(String path, UploadAvatarCallback callback) {
        a(path, callback);
    }

    /**
     * null fills the third argument, so callers using this name cannot set it.
     */
    default void updateUserInfo(Map<String, String> values, Map<String, String> extra, UpdateUserInfoCallback callback) {
        a(values, extra, null, callback);
    }
}
