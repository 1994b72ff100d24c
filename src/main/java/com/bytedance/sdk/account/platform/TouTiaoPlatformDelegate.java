/*
 * Base for TouTiao login delegates, plus the Factory type that the TouTiao auth-code delegate's
 * factory extends.
 */
package com.bytedance.sdk.account.platform;

/** The TouTiao platform's login delegate. */
abstract class TouTiaoPlatformDelegate extends PlatformDelegate {
    TouTiaoPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    abstract static class Factory extends PlatformDelegate.Factory {
    }
}
