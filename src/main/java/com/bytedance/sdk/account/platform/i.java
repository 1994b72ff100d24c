package com.bytedance.sdk.account.platform;

/** Platform bind helpers. */
public final class i {
    private i() {
    }

    /** Lets a bind-conflict listener go on with the bind. */
    public interface a_2 {
        void a();
    }
}
