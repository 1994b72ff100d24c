package com.bytedance.sdk.account.platform.a;

/** What the PlatformRegistry holds: a platform's handler. */
public interface PlatformBase {
}
