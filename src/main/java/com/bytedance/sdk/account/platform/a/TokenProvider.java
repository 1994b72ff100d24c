/*
 * Contract for a PlatformBase that returns a token string and lets callers add and remove
 * AuthListener instances.
 */
package com.bytedance.sdk.account.platform.a;

import com.bytedance.sdk.account.platform.b.AuthListener;

/**
 * TokenProvider：获得 Token 接口
 */
public interface TokenProvider extends PlatformBase {
    /**
     * 获取 Token
     */
    String getToken();

    void addListener(AuthListener listener);
    void removeListener(AuthListener listener);
}
