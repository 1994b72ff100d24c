/*
 * Provides TouTiaoServiceImpl instances built from one client key. createService returns a fresh
 * instance per call, and init registers one instance with AuthorizeFramework under
 * ITouTiaoService. Each instance with a non-empty key initialises the open API factory again with
 * that same key.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.ITouTiaoService;
import com.bytedance.sdk.account.platform.base.AuthorizeCreator;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

public class TouTiaoServiceIniter implements AuthorizeIniter<ITouTiaoService>, AuthorizeCreator<ITouTiaoService> {

    private String clientKey;

    public TouTiaoServiceIniter(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public ITouTiaoService createService(Context context) {
        return new TouTiaoServiceImpl(context, clientKey);
    }

    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(ITouTiaoService.class, new TouTiaoServiceImpl(context, clientKey));
    }
}
