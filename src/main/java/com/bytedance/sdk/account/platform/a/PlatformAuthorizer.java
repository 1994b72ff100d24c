package com.bytedance.sdk.account.platform.a;

import android.app.Activity;

import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;

/**
 * PlatformAuthorizer：平台授权接口
 */
public interface PlatformAuthorizer extends PlatformBase {
    /**
     * 发起授权
     */
    boolean authorize(Activity activity, AuthRequest request, AuthListener listener);

    /**
     * 兼容旧接口：使用默认或自定义配置
     */
    @Deprecated
    boolean authorizeLegacy(Activity activity, boolean useCustomEntry);

    /**
     * 重置授权状态
     */
    void logout();
}
