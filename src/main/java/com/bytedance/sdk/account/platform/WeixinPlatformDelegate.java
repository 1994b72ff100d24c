/*
 * Base for Weixin login delegates, plus the Factory type that the Weixin auth-code delegate's
 * factory extends.
 */
package com.bytedance.sdk.account.platform;

/** The Weixin platform's login delegate. */
abstract class WeixinPlatformDelegate extends PlatformDelegate {
    WeixinPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    abstract static class Factory extends PlatformDelegate.Factory {
    }
}
