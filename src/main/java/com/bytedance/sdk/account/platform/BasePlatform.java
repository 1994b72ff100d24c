/*
 * Shared base for login platforms. It holds the app id, the secret, extra request parameters and
 * an account API obtained at construction. It also keeps a static registry that maps provider keys
 * to handler factories. parseError turns a failed AuthResult into a DecodeArea for callers.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.UrlBuilder;
import com.bytedance.sdk.account.api.call.DecodeArea;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthResult;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePlatform implements AuthListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Filled once in the static initializer with seven keys. A lookup by any other key returns
     * null from the HashMap.
     */
    public static Map<String, PlatformHandler.PlatformHandlerFactory> providerFactories;
    protected Map<String, String> extraParams;
    protected UrlBuilder accountApi = AccountApiProvider.getAccountApi();
    protected String appId;
    protected String appSecret;
    protected int flowType;

    static {
        HashMap<String, PlatformHandler.PlatformHandlerFactory> hashMap = new HashMap<>();
        providerFactories = hashMap;
        hashMap.put("google", new IdTokenLoginPlatform.IdTokenHandlerFactory());
        providerFactories.put("facebook", new TokenLoginPlatform.TokenHandlerFactory());
        providerFactories.put("twitter", new TwitterAuth.TwitterAuthFactory());
        providerFactories.put("line", new AccessTokenPlatform.AccessTokenHandlerFactory());
        providerFactories.put("kakaotalk", new ExpiringTokenPlatform.ExpiringTokenHandlerFactory());
        providerFactories.put("vk", new VkAuth.VkAuthFactory());
        providerFactories.put("tiktok", new CodeOnlyPlatform.CodeOnlyHandlerFactory());
    }

    BasePlatform(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        // flowType starts at 0 for every instance.
        this.flowType = 0;
    }

    public DecodeArea parseError(AuthResult authResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{authResult}, this, quickRedirect, false, 50863);
        if (proxy.isSupported) {
            return (DecodeArea) proxy.result;
        }
        // defaultCode is -1001 for a cancelled result and -1004 otherwise, and code starts equal
        // to it.
        DecodeArea decodeArea = new DecodeArea(false, 10047);
        decodeArea.defaultCode = authResult.cancelled ? -1001 : -1004;
        decodeArea.code = decodeArea.defaultCode;
        // A numeric errorCode overrides the default, so "40001" gives code 40001. "abc" throws
        // NumberFormatException, which is printed and leaves code at -1004, or -1001 if cancelled.
        try {
            if (!TextUtils.isEmpty(authResult.errorCode)) {
                decodeArea.code = Integer.parseInt(authResult.errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or null errorMessage falls back to fallbackMessage.
        decodeArea.message = TextUtils.isEmpty(authResult.errorMessage) ? authResult.fallbackMessage : authResult.errorMessage;
        return decodeArea;
    }
}
