/*
 * On init, sets up the Douyin platform in PlatformRegistry with the client key and fetches its
 * PlatformAuthorizer. It then registers, under d_2, a service that adapts the account SDK's calls
 * to that authoriser. A request h is rebuilt field by field as an AuthRequest. The authoriser's
 * success bundle reaches the a_2 listener unchanged, and its failure AuthResult is turned into a
 * b_2 with no detail.
 */
package com.bytedance.sdk.account.platform.douyin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.platform.a.PlatformAuthorizer;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.bytedance.sdk.account.platform.b.PlatformRegistry;
import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.b.h;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

/**
 * Registers the Douyin platform service with its client key: DouyinPlatformInitializer's
 * authoriser, whose answer comes back through the Douyin entry activity.
 */
public class DouYinServiceIniter implements AuthorizeIniter<com.bytedance.sdk.account.platform.a.d_2> {
    private final String clientKey;

    public DouYinServiceIniter(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void init(Context context) {
        PlatformRegistry.initialize(context, new DouyinPlatformInitializer(clientKey));
        // The authoriser is fetched once here and captured by the service, so every later call
        // through the service uses this instance.
        final PlatformAuthorizer authorizer = PlatformRegistry.get(PlatformAuthorizer.class);
        AuthorizeFramework.registerService(com.bytedance.sdk.account.platform.a.d_2.class, new com.bytedance.sdk.account.platform.api.IDouYin2Service() {
            @Override
            public boolean a(Activity activity, boolean checkVersion) {
                return authorizer.authorizeLegacy(activity, checkVersion);
            }

            @Override
            public void a(Activity activity, h request, a_2 listener) {
                AuthRequest authRequest = new AuthRequest.AuthRequestBuilder().setScopes(request.scopes)
                        .setState(request.state).setCallerLocalEntry(request.callerEntry)
                        .setPlatformType(request.platformType).build();
                boolean started = authorizer.authorize(activity, authRequest, new AuthListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        listener.a(data);
                    }

                    @Override
                    public void onFailure(AuthResult result) {
                        listener.a(new com.bytedance.sdk.account.platform.b.b_2(result.cancelled, result.errorCode,
                                result.errorMessage, null));
                    }
                });
                // A false return from authorize means the listener hears a failure at once: not a
                // cancel, code "-2", no detail. After a true return, the answer comes later
                // through the AuthListener.
                if (!started) {
                    listener.a(new com.bytedance.sdk.account.platform.b.b_2(false, "-2", "Douyin could not be opened", null));
                }
            }

            @Override
            public void a() {
                authorizer.logout();
            }
        });
    }
}
