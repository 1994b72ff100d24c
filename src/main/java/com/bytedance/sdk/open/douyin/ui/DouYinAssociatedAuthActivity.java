/*
 * Hosts the full-screen associated authorisation around one DouYinAssociatedAuth helper, made in
 * onCreate. onCreate reads the request, reports the trigger and fetches the page data. On success
 * it shows AssociatedAuthFragment; on failure it sends an error response and finishes. Back press
 * and every callback use that helper, so they need onCreate to have run.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.open.auth.AuthCallback;
import com.bytedance.sdk.open.auth.AuthHelper;
import com.bytedance.sdk.open.auth.DouYinAssociatedAuth;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.auth.entity.OpenAuthData;
import java.util.Collections;

/**
 * The full-screen associated (phone number) authorisation that DouYinOpenApiImpl.authorizeInThirdApp
 * opens: fetches the page data, shows AssociatedAuthFragment and hands the answer to the caller.
 */
public class DouYinAssociatedAuthActivity extends Activity implements AuthCallback {
    private DouYinAssociatedAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.douyin_associated_auth_host);
        Bundle extras = getIntent().getExtras();
        // Without extras an empty bundle is parsed, so parseRequest never gets null.
        final Authorization.Request request = AuthHelper.parseRequest(extras != null ? extras : new Bundle());
        auth = new DouYinAssociatedAuth(request, this);
        auth.reportTrigger();
        auth.fetchAuthInfo(this, new AuthHelper.AuthInfoCallback() {
            @Override
            public void onSuccess(OpenAuthData openAuthData) {
                runOnUiThread(() -> {
                    // The fetch can finish after the activity began closing; then no fragment is
                    // added.
                    if (isFinishing()) {
                        return;
                    }
                    auth.authData = openAuthData;
                    // Allowing state loss keeps the commit from throwing when the state was
                    // already saved.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new AssociatedAuthFragment(request, openAuthData))
                            .commitAllowingStateLoss();
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                runOnUiThread(() -> {
                    Authorization.Response response = new Authorization.Response();
                    response.errorCode = errorCode;
                    response.errorMsg = message;
                    response.state = request.state;
                    // E.g. a fetch error 5 with "timeout" answers errorCode 5, errorMsg "timeout"
                    // and the request's state, reports with an empty message, then finishes.
                    onResult(request, response, "");
                    onFinish();
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back calls neither super nor finish; closing is left to cancelAuth, given an empty list.
        auth.cancelAuth(this, Collections.emptyList());
    }

    /** The fragment may answer from its network thread: the answer goes out on the UI thread. */
    @Override
    public void onResult(Authorization.Request request, Authorization.Response response, String message) {
        runOnUiThread(() -> {
            // Sending comes before reporting, both in one UI-thread pass.
            auth.sendResult(request, response, this);
            auth.reportResult(response, message);
        });
    }

    @Override
    public void onFinish() {
        runOnUiThread(this::finish);
    }
}
