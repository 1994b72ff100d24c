/*
 * An entry activity that Douyin's answer intent opens. onCreate asks the Douyin API to dispatch
 * the intent back to this activity's callback methods. An authorisation response is handed to
 * DouyinAuthCoordinator, while a missing API, an intent it cannot handle, or an error intent hands
 * it null instead.
 */
package com.bytedance.sdk.account.platform.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;
import com.bytedance.sdk.open.douyin.api.DouYinApi;

/**
 * Receives Douyin's authorisation answer intent and hands it to DouyinAuthCoordinator, whose
 * waiting listener gets the code; every path ends in finish().
 */
public class BaseDouyinEntryActivity extends Activity implements AbilityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinApi api = com.bytedance.sdk.open.douyin.ApiEnvironment.create(this);
        // When handleIntent returns true, finishing is left to the callbacks it triggers.
        if (api == null || !api.handleIntent(getIntent(), this)) {
            DouyinAuthCoordinator.onAuthResponse(null);
            finish();
        }
    }

    @Override
    public void onRequest(BaseAbilityParams request) {
        finish();
    }

    @Override
    public void onResponse(BaseAbilityParams response) {
        // Responses of any other type are not passed to the coordinator.
        if (response instanceof Authorization.Response) {
            DouyinAuthCoordinator.onAuthResponse((Authorization.Response) response);
        }
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        DouyinAuthCoordinator.onAuthResponse(null);
        finish();
    }
}
