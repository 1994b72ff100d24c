/*
 * Wraps a TTOpenApi behind ITouTiaoService: it answers the install and support checks and passes
 * authorization to the static Toutiao helper.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.open.tt.api.TTOpenApi;
import com.bytedance.sdk.account.open.tt.impl.TtOpenApiFactory;
import com.bytedance.sdk.account.platform.api.ITouTiaoService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.Request;

import tt.com.bytedance.sdk.account.bdopen.impl.ClientConfig;

public class TouTiaoServiceImpl implements ITouTiaoService {
    public static final int AUTH_API_VERSION = 1;
    private TTOpenApi mOpenApi;

    public TouTiaoServiceImpl(Context context, String clientKey) {
        // With a null or empty client key no API is created and mOpenApi stays null. Both checks
        // then return false, and authorize returns false.
        if(!TextUtils.isEmpty(clientKey)) {
            // The factory is configured with the key before create is called.
            TtOpenApiFactory.init(new ClientConfig(clientKey));
            mOpenApi = TtOpenApiFactory.create(context);
        }
    }

    @Override
    public boolean isAppInstalled() {
        return mOpenApi != null && mOpenApi.isAppInstalled();
    }

    @Override
    public boolean isAppSupportAuthorization() {
        return mOpenApi != null
                && mOpenApi.isAppSupportAPI(AUTH_API_VERSION)
                && mOpenApi.validateSign();
    }

    @Override
    public boolean authorize(Request request, AuthorizeCallback callback) {
        try {
            return Toutiao.authorize(mOpenApi, request, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Clears the pending callback that Toutiao holds statically, which every instance shares.
        Toutiao.resetCallBack();
    }
}
