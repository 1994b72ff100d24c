// Stand-in for the Douyin open SDK's API interface (DouYinOpenApiImpl implements it; also its obfuscated a.a_2).
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.ability.AbilityParams;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;

public interface DouYinApi extends com.bytedance.sdk.open.douyin.a.a_2 {
    boolean isAppSupportAuthorization();

    boolean isAppInstalled();

    boolean isSupportSwitchAccount();

    boolean isAppSupportCommonAbility(int type);

    boolean handleIntent(Intent intent, AbilityCallback callback);

    boolean requestCommonAbility(AbilityParams.DataParams params);

    boolean authorize(Authorization.Request request);

    boolean authorizeInThirdApp(Authorization.Request request);

    boolean webAuthorize(Authorization.Request request);

    @Override
    default boolean a() {
        return isAppSupportAuthorization();
    }

    @Override
    default boolean b() {
        return isAppInstalled();
    }

    @Override
    default boolean c() {
        return isAppInstalled();
    }

    @Override
    default boolean a(Authorization.Request request) {
        return authorize(request);
    }

    @Override
    default boolean b(Authorization.Request request) {
        return authorizeInThirdApp(request);
    }

    @Override
    default boolean c(Authorization.Request request) {
        return webAuthorize(request);
    }
}
