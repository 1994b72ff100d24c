/*
 * Holds one shared WebView for the authorization page and builds the HTTPS URL for that page.
 * getWebView creates the view on first use through initWebView, which sets a full-size layout,
 * JavaScript, DOM storage and default caching, and later calls return the same instance.
 * buildAuthUrl does not use the view: it turns scopes, caller signatures and optional extra info
 * into query parameters on the given host and path.
 */
package tt.com.bytedance.sdk.account.bdopen.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tt.com.bytedance.sdk.account.common.request.AuthRequest;
import tt.com.bytedance.sdk.account.common.utils.AppIdentityUtil;
import tt.com.bytedance.sdk.account.common.utils.SignatureUtil;

public class AuthWebHelper {

    /**
     * Static and shared by all callers; it is replaced whenever initWebView runs again.
     */
    private static WebView webView;

    public static void initWebView(Context context) {
        // Overwrites any existing view, so a direct call drops the instance getWebView returned
        // before.
        webView = new WebView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public static WebView getWebView(Context context) {
        // The context is used only for the first creation; later calls ignore it.
        if (webView == null) {
            initWebView(context);
        }
        return webView;
    }

    public static String buildAuthUrl(Context context, AuthRequest.AuthRequestParams info, String authority, String path) {
        // 拼接 optionalScope: each entry is "scope,1" or "scope,0"
        StringBuilder optionalScopeBuilder = new StringBuilder();
        // Example: configScope "a,b" and optionalScope "c" give "a,1,b,1,c,0"; with both empty the
        // parameter is an empty string.
        if(!TextUtils.isEmpty(info.configScope)) {
            String[] scopes = info.configScope.split(",");
            for(int i=0; i<scopes.length; i++) {
                if(optionalScopeBuilder.length() > 0) {
                    optionalScopeBuilder.append(",");
                }
                optionalScopeBuilder.append(scopes[i] + ",1");
            }
        }
        if(!TextUtils.isEmpty(info.optionalScope)) {
            String[] scopes = info.optionalScope.split(",");
            for(int i=0; i<scopes.length; i++) {
                // A comma is added only once the builder has content, so this loop carries on the
                // same list without a leading comma.
                if(optionalScopeBuilder.length() > 0) {
                    optionalScopeBuilder.append(",");
                }
                optionalScopeBuilder.append(scopes[i] + ",0");
            }
        }

        List<String> signList = SignatureUtil.getSignatures(context, info.getCallerPackage());
        JSONObject authExtraInfoJson = null;
        // Each entry is copied into JSON; putOpt skips null values, and a key that throws is
        // logged and dropped while the rest go on.
        if (info.authExtraInfo != null) {
            Set<String> authExtraInfoSets = info.authExtraInfo.keySet();
            // An empty map leaves authExtraInfoJson null, so no auth_extra_info parameter is sent.
            if (authExtraInfoSets.size() > 0) {
                authExtraInfoJson = new JSONObject();
                for (String key : authExtraInfoSets) {
                    try {
                        authExtraInfoJson.putOpt(key, info.authExtraInfo.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // response_type, from and device_platform are fixed; signature and app_identity both come
        // from the caller package.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(authority)
                .path(path)
                .appendQueryParameter("response_type", "code")
                //redirect_uri - url encode
                .appendQueryParameter("redirect_uri", info.redirectUri)
                .appendQueryParameter("client_key", info.getClientKey())
                .appendQueryParameter("state", info.state)
                .appendQueryParameter("from", "opensdk")
                .appendQueryParameter("scope", info.scope)
                .appendQueryParameter("optionalScope", optionalScopeBuilder.toString())
                .appendQueryParameter("signature", SignatureUtil.concatSignatures(signList))
                .appendQueryParameter("app_identity", AppIdentityUtil.getAppIdentity(info.getCallerPackage()))
                .appendQueryParameter("device_platform", "android");

        if (authExtraInfoJson != null) {
            builder.appendQueryParameter("auth_extra_info", authExtraInfoJson.toString());
        }
        return builder.build().toString();
    }

}
