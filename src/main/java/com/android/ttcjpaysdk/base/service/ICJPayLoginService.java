/*
 * Two entry points for signing in. senselessLogin also takes a login mode, extension text and
 * tagAid, which senselessCheckAndLogin lacks. Both return nothing and report only through a
 * SenselessLoginCallback.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.login.SenselessLoginCallback;

/** Sign-in to the pay account without a form. */
public interface ICJPayLoginService {
    void senselessLogin(Activity activity, String merchantId, String appId, String did, String aid, String tagAid,
                        String loginMode, String loginExt, String page, String source, String tag,
                        SenselessLoginCallback callback);

    void senselessCheckAndLogin(Activity activity, String merchantId, String appId, String did, String aid,
                                String page, String source, String tag, SenselessLoginCallback callback);
}
