/*
 * Contract for a PlatformBase that starts authorization from an Activity with a scope string and
 * handles the result that the host Activity receives in its onActivityResult callback.
 */
package com.bytedance.sdk.account.platform.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.account.platform.b.AuthListener;

/**
 * ActivityResultAuthorizer：基于 ActivityResult 的授权能力
 */
public interface ActivityResultAuthorizer extends PlatformBase {
    void authorizeWithScope(Activity activity, String scope, AuthListener listener);
    /**
     * 处理 ActivityResult 回调
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
