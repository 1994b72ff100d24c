/*
 * Offers a single static init that just calls AuthorizeFramework.init; the private constructor
 * blocks instances.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.platform.base.AuthorizeFramework;

/** Starts the platform service framework. */
public final class PlatformServiceFramework {
    private PlatformServiceFramework() {
    }

    public static void init() {
        AuthorizeFramework.init();
    }
}
