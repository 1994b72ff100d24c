/*
 * Implements DouYinApi against two app variants, douYinChecker for the main app and liteChecker
 * for a second one; each capability query is true if either app supports it. Outgoing authorize
 * and requestCommonAbility calls try the main app first and then the second app; authorize falls
 * back finally to an in-SDK web page. Incoming intents go through handleIntent, which picks a
 * handler by a numeric params type, either from handlersByType or newly created. The caller
 * Activity is held weakly and re-read for each action, so actions can receive null from
 * activityRef.get().
 */
package com.bytedance.sdk.open.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.ability.AbilityHandler;
import com.bytedance.sdk.open.aweme.ability.AbilityParams;
import com.bytedance.sdk.open.aweme.ability.ShareAbility;
import com.bytedance.sdk.open.aweme.authorize.AuthorizeHelper;
import com.bytedance.sdk.open.aweme.authorize.handler.AuthorizeHandler;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.handler.AbilityDispatcher;
import com.bytedance.sdk.open.aweme.share.ShareRequestHandler;
import com.bytedance.sdk.open.aweme.share.ShareSession;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.douyin.DouYinAppHelper;
import com.bytedance.sdk.open.douyin.DouYinEntry;
import com.bytedance.sdk.open.douyin.api.DouYinApi;
import com.bytedance.sdk.open.douyin.ui.DouYinAssociatedAuthActivity;
import com.bytedance.sdk.open.douyin.ui.DouYinWebAuthorizeActivity;
import com.bytedance.sdk.open.douyin.ui.ThirdAuthDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DouYinOpenApiImpl implements DouYinApi {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Weak so this object does not keep the caller Activity alive; every use calls get() and may
     * see null.
     */
    private WeakReference<Activity> activityRef;
    private ShareAbility commonAbilityHelper;
    private String clientKey;
    /**
     * Filled once in the constructor: key 1 serves auth types 1 and 2, key 2 share-request types 3
     * and 4, and key 3 ability types 9 and 10.
     */
    private Map<Integer, AbilityDispatcher> handlersByType = new HashMap(2);
    /**
     * Checker for the second app variant; wherever both checkers are asked, it is asked after
     * douYinChecker.
     */
    private final NetworkRequestSender liteChecker;
    private AuthorizeHelper authorizer;
    private final DouYinCheckHelper douYinChecker;
    private DouYinAppHelper douYinAppHelper;
    private DouYinEntry douYinEntry;
    private ShareSession shareSession;

    public DouYinOpenApiImpl(Activity activity, String clientKey) {
        this.activityRef = new WeakReference<>(activity);
        // Collaborators get the application context, not the Activity, so none of them holds a
        // reference to it.
        Context applicationContext = activity.getApplicationContext();
        this.clientKey = clientKey;
        // One ClientKeyConfig is shared by the share session and the second-app checker.
        ClientKeyConfig config = new ClientKeyConfig(clientKey);
        this.shareSession = new ShareSession(applicationContext, config);
        this.authorizer = new AuthorizeHelper(clientKey);
        this.douYinAppHelper = new DouYinAppHelper(clientKey);
        this.douYinEntry = new DouYinEntry(clientKey);
        this.commonAbilityHelper = new ShareAbility(applicationContext, clientKey);
        this.douYinChecker = new DouYinCheckHelper(applicationContext);
        this.liteChecker = new NetworkRequestSender(applicationContext, config);
        this.handlersByType.put(1, new AuthorizeHandler());
        this.handlersByType.put(2, new ShareRequestHandler());
        this.handlersByType.put(3, new AbilityHandler());
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean isAppSupportAuthorization() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52330);
        // Short-circuits: the second app is queried only when the main app does not support
        // authorization.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.douYinChecker.isAppSupportAuthorization() || this.liteChecker.isAppSupportAuthorization();
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean isAppInstalled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52327);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.douYinChecker.isAppInstalled() || this.liteChecker.isAppInstalled();
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean isSupportSwitchAccount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52321);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.douYinChecker.isSupportAuthSwitchAccount() || this.liteChecker.isSupportAuthSwitchAccount();
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean isAppSupportCommonAbility(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 52319);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.douYinChecker.isCommonAbilitySupported(type) || this.liteChecker.isCommonAbilitySupported(type);
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean handleIntent(Intent intent, AbilityCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, callback}, this, patchRedirect, false, 52320);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With no callback there is nowhere to deliver anything, so the intent is rejected
        // silently; a null intent, or one without extras, is reported through onErrorIntent.
        if (callback == null) {
            return false;
        }
        if (intent == null) {
            callback.onErrorIntent(intent);
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            callback.onErrorIntent(intent);
            return false;
        }
        // 0 means the first key is absent, so the alternate key is read, which also defaults to 0.
        // Example: extras holding only _aweme_open_sdk_params_type=3 resolve to 3 and reach the
        // share-request handler.
        int paramsType = extras.getInt("_bytedance_params_type", 0);
        if (paramsType == 0) {
            paramsType = extras.getInt("_aweme_open_sdk_params_type");
        }
        // Types come in pairs; for 5/6 and 7/8 the odd value is a request and the even one a
        // response, as ShareHandler and OpenRecordHandler show.
        switch (paramsType) {
            case 1:
            case 2:
                return this.handlersByType.get(1).handle(paramsType, extras, callback);
            case 3:
            case 4:
                return this.handlersByType.get(2).handle(paramsType, extras, callback);
            case 5:
            case 6:
                // The share and record handlers keep no state and are built per intent instead of
                // being stored in handlersByType.
                return new ShareHandler().handle(paramsType, extras, callback);
            case 7:
            case 8:
                return new OpenRecordHandler().handle(paramsType, extras, callback);
            case 9:
            case 10:
                return this.handlersByType.get(3).handle(paramsType, extras, callback);
            default:
                AppLogger.error("DouYinOpenApiImpl", "handleIntent: unknown type " + paramsType);
                // Unknown types, including 0 when neither key is present, are logged and still
                // passed to the auth handler along with the unrecognised type.
                return this.handlersByType.get(1).handle(paramsType, extras, callback);
        }
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean requestCommonAbility(AbilityParams.DataParams args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, 52336);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (args == null) {
            return false;
        }
        int type = args.type;
        // Both branches launch the same entry and common-ability activity names and differ only in
        // target package. When neither app supports the type the result is false, with no web
        // fallback.
        if (this.douYinChecker.isCommonAbilitySupported(type)) {
            return this.commonAbilityHelper.share(this.activityRef.get(), "douyinapi.DouYinEntryActivity", this.douYinChecker.getPackageName(), "openability.CommonAbilityActivity", args, "opensdk-china-internal", "5.6.0");
        }
        if (this.liteChecker.isCommonAbilitySupported(type)) {
            return this.commonAbilityHelper.share(this.activityRef.get(), "douyinapi.DouYinEntryActivity", this.liteChecker.getPackageName(), "openability.CommonAbilityActivity", args, "opensdk-china-internal", "5.6.0");
        }
        return false;
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean authorize(Authorization.Request args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, 52331);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (args == null) {
            return false;
        }
        // Fallback order is in-app auth in the main app first. Next comes in-app auth in the
        // second app, only if the request sets isSupportLite and that app accepts. Otherwise the
        // web page opens. With isSupportLite false the second app is skipped even when it is
        // installed.
        if (this.douYinChecker.isAppSupportAuthorization()) {
            return this.authorizer.authorizeInApp(this.activityRef.get(), args, this.douYinChecker.getPackageName(), this.douYinChecker.getRemoteAuthEntryActivity(), "douyinapi.DouYinEntryActivity", "opensdk-china-internal", "5.6.0");
        }
        if (args.isSupportLite && authorizeWithLite(args)) {
            return true;
        }
        return authorizeWithWeb(args);
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean authorizeInThirdApp(Authorization.Request args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, 52337);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Checks run in this order, and each failure is logged and returns false before any UI
        // appears: missing activity, null request, failed checkArgs, then an empty authTicket or
        // maskPhoneNumber.
        Activity activity = this.activityRef.get();
        if (activity == null) {
            AppLogger.error("DouYinOpenApiImpl", "authorizeInThirdApp: activity is null");
            return false;
        } else if (args == null) {
            AppLogger.error("DouYinOpenApiImpl", "authorizeInThirdApp: req is null");
            return false;
        } else if (!args.checkArgs()) {
            AppLogger.error("DouYinOpenApiImpl", "authorizeInThirdApp: checkArgs fail");
            return false;
        } else if (TextUtils.isEmpty(args.authTicket) || TextUtils.isEmpty(args.maskPhoneNumber)) {
            AppLogger.error("DouYinOpenApiImpl", "authorizeInThirdApp:  ticket or mask phone number is empty");
            return false;
        } else if (args.isThridAuthDialog) {
            ThirdAuthDialog fragmentAuthDialog = new ThirdAuthDialog();
            args.clientKey = this.clientKey;
            args.callerPackage = activity.getPackageName();
            fragmentAuthDialog.request = args;
            fragmentAuthDialog.show(activity.getFragmentManager(), "DouYinOpenApiImpl");
            return true;
        } else {
            // Activity path: the request is written into extras, and the same client key and
            // caller package are added under explicit keys before DouYinAssociatedAuthActivity is
            // started.
            Bundle extras = new Bundle();
            args.toBundle(extras);
            extras.putString("_bytedance_params_client_key", this.clientKey);
            extras.putString("_bytedance_params_type_caller_package", activity.getPackageName());
            Intent intent = new Intent(activity, DouYinAssociatedAuthActivity.class);
            intent.putExtras(extras);
            // CLEAR_TOP means that if the auth activity already runs in this task, the activities
            // above it are cleared rather than a new instance being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A failure to start the activity is caught and returned as false, so callers get a
            // boolean instead of an exception.
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLogger.error("DouYinOpenApiImpl", "authorizeInThirdApp: fail to startActivity", e);
                return false;
            }
        }
    }

    @Override // com.bytedance.sdk.open.douyin.api.DouYinApi
    public boolean webAuthorize(Authorization.Request request) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 52322);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : authorizeWithWeb(request);
    }

    /**
     * Returns false, without trying the web page, when the second app cannot authorize; authorize
     * supplies the web fallback itself.
     */
    public boolean authorizeWithLite(Authorization.Request request) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 52325);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.liteChecker.isAppSupportAuthorization()) {
            return this.authorizer.authorizeInApp(this.activityRef.get(), request, this.liteChecker.getPackageName(), this.liteChecker.getRemoteAuthEntryActivity(), "douyinapi.DouYinEntryActivity", "opensdk-china-internal", "5.6.0");
        }
        return false;
    }

    private boolean authorizeWithWeb(Authorization.Request request) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 52341);
        // Needs no installed app and is the last resort in authorize; it opens
        // DouYinWebAuthorizeActivity from the weakly held activity.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.authorizer.authorizeInWeb(this.activityRef.get(), DouYinWebAuthorizeActivity.class, request);
    }
}
