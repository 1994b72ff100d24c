/*
 * Runs the web authorisation in a WebView. The authorise page gets the client key, response type
 * code, scope, state and redirect URI as query parameters. Navigation to the redirect URI is
 * caught, and answer turns its query into a Response; back press builds one with error code -2.
 * Both go through send, which starts the caller's entry activity with the response bundle and then
 * finishes. The request parsed in onCreate is read on every path.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.bytedance.sdk.open.auth.AuthHelper;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.utils.AppLogger;

/**
 * The web authorisation that DouYinOpenApiImpl falls back to when no Douyin app can authorise: the
 * open platform's authorise page in a WebView; its redirect carries the answer back to the caller.
 */
public class DouYinWebAuthorizeActivity extends Activity {
    static final String AUTHORIZE_URL = "https://open.douyin.com/platform/oauth/connect/";
    static final String REDIRECT_URI = "https://api.example/oauth/authorize/callback/";
    private Authorization.Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        request = AuthHelper.parseRequest(extras != null ? extras : new Bundle());
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the redirect with any query counts; returning true keeps the
                // WebView from loading it.
                if (url != null && url.startsWith(REDIRECT_URI)) {
                    answer(Uri.parse(url));
                    return true;
                }
                // Every other URL loads in the WebView as usual.
                return false;
            }
        });
        setContentView(webView);
        // Uri.Builder encodes each value, so scope and state strings with special characters
        // arrive intact.
        webView.loadUrl(Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_key", request.clientKey)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", AuthHelper.buildScopeString(request))
                .appendQueryParameter("state", request.state)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .build().toString());
    }

    @Override
    public void onBackPressed() {
        Authorization.Response response = new Authorization.Response();
        response.errorCode = -2;
        response.state = request.state;
        send(response);
    }

    /** Reads code or error from the redirect and hands them to the caller. */
    void answer(Uri redirect) {
        Authorization.Response response = new Authorization.Response();
        String code = redirect.getQueryParameter("code");
        // The state is taken from the redirect, not from the request.
        response.state = redirect.getQueryParameter("state");
        // A non-empty code wins: ?code=abc&scopes=user_info gives authCode abc. With no code,
        // errCode 10004 gives errorCode 10004, and a missing errCode gives -1.
        if (!TextUtils.isEmpty(code)) {
            response.authCode = code;
            response.grantedPermissions = redirect.getQueryParameter("scopes");
        } else {
            String error = redirect.getQueryParameter("errCode");
            response.errorCode = TextUtils.isEmpty(error) ? -1 : Integer.parseInt(error);
            response.errorMsg = redirect.getQueryParameter("errMsg");
        }
        send(response);
    }

    /** A request without its own entry is answered at the SDK's default one, as in the app. */
    private void send(Authorization.Response response) {
        // Without a caller package nothing is sent, but the activity still finishes.
        String callerPackage = request.getCallerPackage();
        if (!TextUtils.isEmpty(callerPackage)) {
            Bundle bundle = new Bundle();
            response.toBundle(bundle);
            Intent intent = new Intent();
            // E.g. caller com.example.app with no local entry gets that package plus the fixed
            // class suffix as its component.
            intent.setComponent(new ComponentName(callerPackage, TextUtils.isEmpty(request.callerLocalEntry)
                    ? callerPackage + ".douyinapi.DouYinEntryActivity" : request.callerLocalEntry));
            intent.putExtras(bundle);
            try {
                startActivity(intent);
            } catch (Exception e) {
                AppLogger.error("DouYinWebAuthorizeActivity", "fail to send the answer", e);
            }
        }
        finish();
    }
}
