package com.bytedance.sdk.account.platform.a;

import android.app.Activity;

import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;

/**
 * AuthorizeHandler：Activity 授权接口
 */
public interface AuthorizeHandler extends PlatformBase {
    /**
     * 处理授权逻辑
     */
    boolean authorize(Activity activity, AuthRequest request, AuthListener listener);
}
