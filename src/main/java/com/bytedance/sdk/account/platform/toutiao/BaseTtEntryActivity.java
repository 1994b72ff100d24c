/*
 * Receives the authorization result that comes back to the app and passes it to TtAuthHelper,
 * which notifies the listener saved by TtAuthHelper.startAuth. onCreate gives the incoming intent
 * to the open API handler, with this activity as the AuthEventHandler that gets the outcome.
 * onAuthResponse and onAuthIntent each pass a result on and then finish, so the activity closes
 * once the result is handled.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.open.tt.impl.TtOpenApiFactory;

import tt.com.bytedance.sdk.account.auth.callback.AuthEventHandler;
import tt.com.bytedance.sdk.account.auth.model.Authorization;
import tt.com.bytedance.sdk.account.auth.model.BaseRequest;
import tt.com.bytedance.sdk.account.auth.model.BaseResponse;

public class BaseTtEntryActivity extends Activity implements AuthEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // When the patch proxy takes the call, the method returns at once, and not even
        // super.onCreate runs.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 51145).isSupported) {
            return;
        }
        super.onCreate(bundle);
        try {
            // Passes this object as the handler, so its callbacks below receive the parsed
            // outcome.
            TtOpenApiFactory.create(this).handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the pending listener is notified of a failure before the
            // activity closes.
            TtAuthHelper.handleResponse(null);
            finish();
        }
    }

    @Override // tt.com.bytedance.sdk.account.auth.callback.AuthEventHandler
    public void onAuthResponse(BaseResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 51146).isSupported) {
            return;
        }
        // A response of any other type is dropped without telling the listener, and the activity
        // still closes.
        if (response instanceof Authorization.Response) {
            TtAuthHelper.handleResponse((Authorization.Response) response);
        }
        finish();
    }

    @Override // tt.com.bytedance.sdk.account.auth.callback.AuthEventHandler
    public void onAuthEvent(BaseRequest request) {
    }

    @Override // tt.com.bytedance.sdk.account.auth.callback.AuthEventHandler
    public void onAuthIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 51147).isSupported) {
            return;
        }
        // Counts as a failure: handleResponse(null) reports code Integer.MAX_VALUE with "response
        // null".
        TtAuthHelper.handleResponse(null);
        finish();
    }
}
