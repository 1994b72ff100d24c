/*
 * Supplies WeiXinServiceImpl instances for one app id. createService builds a new one per call,
 * and init registers one with AuthorizeFramework under IWeixinService.
 */
package com.bytedance.sdk.account.platform.weixin;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IWeixinService;
import com.bytedance.sdk.account.platform.base.AuthorizeCreator;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;

public class WeixinServiceIniter implements AuthorizeIniter<IWeixinService>, AuthorizeCreator<IWeixinService> {

    public WeixinServiceIniter(String appId) {
        this.appId = appId;
    }

    private String appId;

    @Override
    public IWeixinService createService(Context context) {
        return new WeiXinServiceImpl(context, this.appId);
    }

    @Override
    public void init(Context context) {
        // Runs before registration, so this check precedes any authorization the service starts
        // and any events Weixin then reports.
        AuthorizeMonitorUtil.checkMonitorService();
        AuthorizeFramework.registerService(IWeixinService.class, new WeiXinServiceImpl(context, appId));
    }
}
