/*
 * PlatformAuthorizer for Douyin that picks an api object and a DouyinAuthCoordinator start method
 * from AuthRequest.platformType, leaving the listener and the response handling to the
 * coordinator. getApi builds the api from the Activity alone, while getConfiguredApi also passes a
 * b_2 built from the stored clientKey. A null Activity makes either one return null, and the
 * authorize call then returns false. logout only clears the coordinator's pending listener.
 */
package com.bytedance.sdk.account.platform.douyin;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.platform.a.PlatformAuthorizer;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;

public class DouyinAuthPlatform implements PlatformAuthorizer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the constructor receives an empty key.
     */
    private String clientKey;

    /**
     * With a non-empty key, the key is stored and a_2.a is called with a b_2 built from it; with
     * an empty key the constructor does nothing.
     */
    public DouyinAuthPlatform(String clientKey) {
        if (TextUtils.isEmpty(clientKey)) {
            return;
        }
        this.clientKey = clientKey;
        com.bytedance.sdk.open.douyin.a_2.a(new com.bytedance.sdk.open.douyin.b_2(clientKey));
    }

    @Override
    public boolean authorizeLegacy(Activity activity, boolean useCustomEntry) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{activity, new Byte(useCustomEntry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 51123);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // useCustomEntry true selects getConfiguredApi and false selects getApi; the result of
        // api.b() is returned and no listener is involved.
        com.bytedance.sdk.open.douyin.a.a_2 api = useCustomEntry ? getConfiguredApi(activity) : getApi(activity);
        if (api != null) {
            return api.b();
        }
        return false;
    }

    @Override
    public boolean authorize(Activity activity, AuthRequest request, AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, request, authListener}, this,
                changeQuickRedirect, false, 51121);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 0 and unknown values start with getApi; 1 uses getApi with the confirm check; 2 uses
        // getConfiguredApi; 3 uses getConfiguredApi with the confirm check; 4 calls
        // startAuthorizeDirect and 5 calls startAuthorizeAlt, both on getApi. For example,
        // platformType 3 with api.c() true adds not_skip_confirm to extras and calls
        // startAuthorize.
        int entryType = request.platformType;
        switch (entryType) {
            case 2:
                return authorizeWithApi(getConfiguredApi(activity), request, authListener);
            case 3:
                return authorizeWithConfirmCheck(getConfiguredApi(activity), request, authListener);
            case 4:
                return authorizeViaApiSafe(activity, request, authListener);
            case 5:
                return authorizeViaApi(activity, request, authListener);
            case 1:
                return authorizeWithConfirmCheck(getApi(activity), request, authListener);
            case 0:
            default:
                return authorizeWithApi(getApi(activity), request, authListener);
        }
    }

    private boolean authorizeWithApi(com.bytedance.sdk.open.douyin.a.a_2 api, AuthRequest request,
            AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api, request, authListener}, this,
                changeQuickRedirect, false, 51128);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null api returns false without touching the coordinator, so any earlier pending
        // listener stays in place.
        if (api != null) {
            return DouyinAuthCoordinator.startAuthorize(api, request, authListener);
        }
        return false;
    }

    private boolean authorizeViaApi(Activity activity, AuthRequest request, AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, request, authListener}, this,
                changeQuickRedirect, false, 51129);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        com.bytedance.sdk.open.douyin.a.a_2 api = getApi(activity);
        if (api != null) {
            return DouyinAuthCoordinator.startAuthorizeAlt(api, request, authListener);
        }
        return false;
    }

    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51132).isSupported) {
            return;
        }
        // Clears the pending listener without an onFailure call; a response that arrives
        // afterwards reaches no listener.
        DouyinAuthCoordinator.reset();
    }

    private boolean authorizeViaApiSafe(Activity activity, AuthRequest request, AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, request, authListener}, this,
                changeQuickRedirect, false, 51125);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Exceptions from getApi or from the coordinator are logged and turned into false.
        try {
            com.bytedance.sdk.open.douyin.a.a_2 api = getApi(activity);
            if (api != null) {
                return DouyinAuthCoordinator.startAuthorizeDirect(api, request, authListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean authorizeWithConfirmCheck(com.bytedance.sdk.open.douyin.a.a_2 api, AuthRequest request,
            AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api, request, authListener}, this,
                changeQuickRedirect, false, 51124);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (api != null) {
            try {
                // When api.c() is true, not_skip_confirm is set on the request's extras before
                // startAuthorize, so buildRequest copies it into the Authorization.Request.
                // Otherwise startAuthorizeDirect runs without that flag. The extras Bundle belongs
                // to the caller's request, so the flag stays on it afterwards.
                boolean appInstalled = api.c();
                if (appInstalled == true) {
                    request.extras.putBoolean("not_skip_confirm", true);
                    return DouyinAuthCoordinator.startAuthorize(api, request, authListener);
                } else {
                    return DouyinAuthCoordinator.startAuthorizeDirect(api, request, authListener);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }


    private com.bytedance.sdk.open.douyin.a.a_2 getApi(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51133);
        if (result.isSupported) {
            return (com.bytedance.sdk.open.douyin.a.a_2) result.result;
        }
        // A null Activity gives null, which every caller turns into false.
        if (activity != null) {
            return com.bytedance.sdk.open.douyin.a_2.a(activity);
        }
        return null;
    }

    private com.bytedance.sdk.open.douyin.a.a_2 getConfiguredApi(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51130);
        if (result.isSupported) {
            return (com.bytedance.sdk.open.douyin.a.a_2) result.result;
        }
        if (activity != null) {
            return com.bytedance.sdk.open.douyin.a_2.a(activity, new com.bytedance.sdk.open.douyin.b_2(clientKey));
        }
        return null;
    }
}
