package com.bytedance.sdk.account.platform;

/** A handler's login session (PlatformHandler keeps none yet). */
class PlatformSession {
}
