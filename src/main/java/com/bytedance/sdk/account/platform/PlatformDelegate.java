package com.bytedance.sdk.account.platform;

import android.os.Bundle;

/** Logs in with what one platform's authorisation answered, for a PlatformLoginAdapter. */
abstract class PlatformDelegate {
    PlatformLoginAdapter loginDelegate;

    PlatformDelegate(PlatformLoginAdapter loginAdapter) {
        loginDelegate = loginAdapter;
    }

    abstract void requestLogin(Bundle bundle);

    abstract void cancelLogin();

    abstract static class Factory {
        public abstract PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter);
    }
}
