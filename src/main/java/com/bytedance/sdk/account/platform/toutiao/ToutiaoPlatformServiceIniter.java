/*
 * On init, sets up the Toutiao platform in PlatformRegistry with the client key and fetches its
 * AuthorizeHandler. It then registers, under ToutiaoPlatformService, a lambda that rebuilds the
 * request as an AuthRequest and passes the handler's answer to the listener. Failures become a b_2
 * carrying the cancel flag, code and message, with no detail.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.platform.a.AuthorizeHandler;
import com.bytedance.sdk.account.platform.a.ToutiaoPlatformService;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.bytedance.sdk.account.platform.b.PlatformRegistry;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

/**
 * Registers the Toutiao platform service with its client key: TtPlatformFactory's handler, which
 * starts the Toutiao authorisation and hears its answer through the entry activity.
 */
public class ToutiaoPlatformServiceIniter implements AuthorizeIniter<ToutiaoPlatformService> {
    private final String clientKey;

    public ToutiaoPlatformServiceIniter(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void init(Context context) {
        PlatformRegistry.initialize(context, new TtPlatformFactory(clientKey));
        final AuthorizeHandler handler = PlatformRegistry.get(AuthorizeHandler.class);
        // The handler was fetched once above, and this lambda captures it for every later call.
        AuthorizeFramework.registerService(ToutiaoPlatformService.class, (activity, request, listener) -> {
            AuthRequest authRequest = new AuthRequest.AuthRequestBuilder().setScopes(request.scopes)
                    .setState(request.state).setCallerLocalEntry(request.callerEntry)
                    .setPlatformType(request.platformType).build();
            boolean started = handler.authorize(activity, authRequest, new AuthListener() {
                @Override
                public void onSuccess(Bundle data) {
                    listener.a(data);
                }

                @Override
                public void onFailure(AuthResult result) {
                    listener.a(new com.bytedance.sdk.account.platform.b.b_2(result.isCancel, result.errorCode,
                            result.errorMsg, null));
                }
            });
            // A false return from authorize means the listener gets a failure at once: not a
            // cancel, code "-2". After a true return, the answer arrives later through the
            // AuthListener.
            if (!started) {
                listener.a(new com.bytedance.sdk.account.platform.b.b_2(false, "-2", "Toutiao could not be opened", null));
            }
        });
    }
}
