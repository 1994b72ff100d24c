// Stand-in for the Douyin open SDK's API under its obfuscated name (DouYinApi gives it its members).
package com.bytedance.sdk.open.douyin.a;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface a_2 {
    /** Whether the Douyin app can authorise. */
    boolean a();

    /** Whether the Douyin app is installed. */
    boolean b();

    /** Whether the Douyin app is installed. */
    boolean c();

    /** Authorises in the Douyin app. */
    boolean a(Authorization.Request request);

    /** Authorises with the associated (phone number) screens. */
    boolean b(Authorization.Request request);

    /** Authorises on the web. */
    boolean c(Authorization.Request request);
}
