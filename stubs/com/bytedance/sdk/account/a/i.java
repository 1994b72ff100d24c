// Stand-in for the account SDK's third-party (OAuth) account API.
package com.bytedance.sdk.account.a;

import com.bytedance.sdk.account.a.a.b_2;
import com.bytedance.sdk.account.a.a.f_2;
import java.util.Map;

public interface i {
    /** Unbinds a platform. */
    void a(String platform, com.bytedance.sdk.account.a.a.a_2<b_2> callback);

    /** Switches the platform binding to this account. */
    void a(String appId, String platform, String profileKey, int scene, String authCode, Map<String, String> extra, com.ss.android.account.g listener);

    /** Changes the platform binding. */
    void a(String platform, String appId, String profileKey, String authCode, boolean force, boolean login, Map<String, String> extra, com.bytedance.sdk.account.d_2<f_2> callback);

    /** Logs in with a platform's profile key. */
    void a(String appId, String accessToken, String openId, long expiresIn, Map<String, String> params, com.bytedance.sdk.account.d_2<f_2> callback);
}
