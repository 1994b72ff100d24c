package com.bytedance.sdk.account.platform.b;

import android.content.Context;

/** Registers a platform handler in the PlatformRegistry. */
public interface PlatformInitializer<T> {
    void init(Context context);
}
