/*
 * Supplies QQServiceImpl instances built with the app id given at construction. createService
 * returns a new instance on every call, while init registers one instance under IQQService. Each
 * instance creates its own Tencent SDK instance.
 */
package com.bytedance.sdk.account.platform.qq;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IQQService;
import com.bytedance.sdk.account.platform.base.AuthorizeCreator;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

public class QQServiceIniter implements AuthorizeIniter<IQQService>, AuthorizeCreator<IQQService> {

    public QQServiceIniter(String appId) {
        this.appId = appId;
    }

    private String appId;

    @Override
    public IQQService createService(Context context) {
        return new QQServiceImpl(context, appId);
    }

    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(IQQService.class, new QQServiceImpl(context, appId));
    }
}
