// Stand-in for the account SDK's user information API.
package com.bytedance.sdk.account.f;

import java.util.Map;

public interface b_2 {
    /** Checks whether the user's name and avatar are still the defaults. */
    void a(int scene, com.bytedance.sdk.account.f.a.a.a_2 callback);

    /** Uploads an avatar image file. */
    void a(String avatarPath, com.bytedance.sdk.account.f.a.c.a_2 callback);

    /** Reads one field of the user's info (e.g. remaining update times). */
    void a(String field, String scene, Map<String, String> extra, com.bytedance.sdk.account.d_2 callback);

    /** Updates profile values and deletes the named attributes. */
    void a(Map<String, String> values, Map<String, String> extra, String[] deleteKeys, com.bytedance.sdk.account.f.a.b.a_2 callback);
}
