// Stand-in for the Douyin open SDK's API interface (DouYinOpenApiImpl implements it).
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.ability.AbilityParams;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;

public interface DouYinApi {
    boolean isAppSupportAuthorization();

    boolean isAppInstalled();

    boolean isSupportSwitchAccount();

    boolean isAppSupportCommonAbility(int type);

    boolean handleIntent(Intent intent, AbilityCallback callback);

    boolean requestCommonAbility(AbilityParams.DataParams params);

    boolean authorize(Authorization.Request request);

    boolean authorizeInThirdApp(Authorization.Request request);

    boolean webAuthorize(Authorization.Request request);
}
