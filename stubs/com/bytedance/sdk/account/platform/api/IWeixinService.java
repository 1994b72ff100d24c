// Stand-in for the platform auth SDK's WeChat service interface.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IWeixinService {
    boolean authorize(String scope, String state, AuthorizeCallback callback);

    void onDestroy();

    String getWxAppId();

    boolean isWXAppSupportAPI();
}
