/*
 * Callback pair for an authorization attempt: a success Bundle or a failure AuthResult.
 */
package com.bytedance.sdk.account.platform.b;

import android.os.Bundle;

public interface AuthListener {
    /**
     * 授权成功
     */
    void onSuccess(Bundle data);

    /**
     * 授权失败
     */
    void onFailure(AuthResult result);
}
