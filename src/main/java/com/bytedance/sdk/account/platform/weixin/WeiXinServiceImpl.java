/*
 * Backs IWeixinService with an IWXAPI created from the given app id. It passes authorization to
 * the static Weixin helper and returns false if that throws.
 */
package com.bytedance.sdk.account.platform.weixin;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IWeixinService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WeiXinServiceImpl implements IWeixinService {

    private IWXAPI api;
    private String appId;

    WeiXinServiceImpl(Context context, String weixinAppId) {
        appId = weixinAppId;
        api = WXAPIFactory.createWXAPI(context, weixinAppId);
    }

    @Override
    public boolean authorize(String scope, String state, AuthorizeCallback callback) {
        try {
            return Weixin.authorize(api, scope, state, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops the pending callback that Weixin holds statically for all instances.
        Weixin.resetCallBack();
    }

    @Override
    public String getWxAppId() {
        return appId;
    }

    @Override
    @Deprecated
    public boolean isWXAppSupportAPI() {
        // Always reports support without querying the API.
        return true;
    }
}
