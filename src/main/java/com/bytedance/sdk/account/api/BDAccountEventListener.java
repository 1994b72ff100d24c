package com.bytedance.sdk.account.api;

/** Hears the changes of the login state (a.c_2 to the obfuscated callers). */
public interface BDAccountEventListener extends com.bytedance.sdk.account.a.c_2 {
    void onReceiveAccountEvent(BDAccountEvent event);

    @Override
    default void a(com.bytedance.sdk.account.a.b_2 event) {
        onReceiveAccountEvent(event);
    }
}
