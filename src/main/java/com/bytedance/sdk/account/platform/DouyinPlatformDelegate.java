/*
 * Base for Douyin login delegates, plus the Factory type that the Douyin auth-code delegate's
 * factory extends.
 */
package com.bytedance.sdk.account.platform;

/** The Douyin platform's login delegate. */
abstract class DouyinPlatformDelegate extends PlatformDelegate {
    DouyinPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    abstract static class Factory extends PlatformDelegate.Factory {
    }
}
