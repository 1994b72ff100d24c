/*
 * Exposes the login state, session key and both user ids, and registers login-state listeners.
 */
package com.bytedance.sdk.account.api;

/** The logged-in user's session. */
public interface IBDAccount {
    boolean isLogin();

    String getSessionKey();

    long getUserId();

    String getSecUserId();

    void addListener(BDAccountEventListener listener);
}
