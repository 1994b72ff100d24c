// Stand-in for the platform auth SDK's Toutiao service interface.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.Request;

public interface ITouTiaoService {
    boolean isAppInstalled();

    boolean isAppSupportAuthorization();

    boolean authorize(Request request, AuthorizeCallback callback);

    void onDestroy();
}
