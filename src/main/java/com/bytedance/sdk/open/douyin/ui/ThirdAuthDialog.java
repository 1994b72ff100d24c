/*
 * Shows the associated authorisation as a dialog fragment around a DouYinAssociatedAuth helper.
 * The creator assigns request before the dialog is added. onViewCreated builds the helper, reports
 * the trigger and fetches the page data. Success places AssociatedAuthFragment in the child
 * container with this dialog as its callback; failure sends an error response and dismisses.
 * Callbacks hop to the activity's UI thread and drop the answer once the dialog is detached.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.open.auth.AuthCallback;
import com.bytedance.sdk.open.auth.AuthHelper;
import com.bytedance.sdk.open.auth.DouYinAssociatedAuth;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.auth.entity.OpenAuthData;

/**
 * The half-screen associated authorisation that DouYinOpenApiImpl.authorizeInThirdApp shows when
 * the request asks for the third-party dialog: AssociatedAuthFragment inside a dialog.
 */
public class ThirdAuthDialog extends DialogFragment implements AuthCallback {
    /**
     * Assigned from outside before the dialog is shown; the helper and every response are built
     * from it.
     */
    public Authorization.Request request;
    private DouYinAssociatedAuth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system recreates has no request to fetch the page for, so it closes.
        if (request == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.douyin_associated_auth_host, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        auth = new DouYinAssociatedAuth(request, this);
        auth.reportTrigger();
        auth.fetchAuthInfo(getActivity(), new AuthHelper.AuthInfoCallback() {
            @Override
            public void onSuccess(OpenAuthData openAuthData) {
                view.post(() -> {
                    // The data can arrive after the dialog was dismissed; then nothing is added.
                    if (!isAdded()) {
                        return;
                    }
                    auth.authData = openAuthData;
                    AssociatedAuthFragment fragment = new AssociatedAuthFragment(request, openAuthData);
                    // The fragment's answers come back through this dialog's onResult and
                    // onFinish.
                    fragment.setAuthCallback(ThirdAuthDialog.this);
                    // The child manager is used because the container lives in the dialog's own
                    // view.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                view.post(() -> {
                    Authorization.Response response = new Authorization.Response();
                    response.errorCode = errorCode;
                    response.errorMsg = message;
                    // The error response echoes the request's state, as the activity host does.
                    response.state = request.state;
                    onResult(request, response, "");
                    onFinish();
                });
            }
        });
    }

    /** The fragment may answer from its network thread: the answer goes out on the UI thread. */
    @Override
    public void onResult(Authorization.Request request, Authorization.Response response, String message) {
        final android.app.Activity activity = getActivity();
        // Once detached, getActivity is null and the answer is dropped without being sent or
        // reported.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                auth.sendResult(request, response, activity);
                auth.reportResult(response, message);
            });
        }
    }

    @Override
    public void onFinish() {
        final android.app.Activity activity = getActivity();
        if (activity != null) {
            // Dismissing with state loss allowed still works after the host saved its state.
            activity.runOnUiThread(this::dismissAllowingStateLoss);
        }
    }
}
