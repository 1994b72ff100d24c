/*
 * Contract for a PlatformBase that authorizes with an account and password, reporting through
 * AuthListener, plus a reset method.
 */
package com.bytedance.sdk.account.platform.a;

import com.bytedance.sdk.account.platform.b.AuthListener;

/**
 * CredentialAuthorizer：基于凭据的授权
 */
public interface CredentialAuthorizer extends PlatformBase {
    /**
     * 使用凭据发起授权
     */
    boolean authorizeWithCredentials(String account, String password, AuthListener listener);

    void reset();
}
