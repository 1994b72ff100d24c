package com.bytedance.sdk.account.platform;

/** Platform bind helpers. */
public final class PlatformBind {
    private PlatformBind() {
    }

    /** Lets a bind-conflict listener go on with the bind. */
    public interface ContinueCallback {
        void continueBind();
    }
}
