/*
 * Base for QQ login delegates, plus the QQLoginFactor type that the QQ access-token delegate's
 * factory extends.
 */
package com.bytedance.sdk.account.platform;

/** The QQ platform's login delegate. */
abstract class QQPlatformDelegate extends PlatformDelegate {
    QQPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    abstract static class QQLoginFactor extends PlatformDelegate.Factory {
    }
}
