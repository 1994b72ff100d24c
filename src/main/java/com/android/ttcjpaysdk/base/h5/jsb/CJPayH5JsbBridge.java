/*
 * Lets H5 pages in the SDK WebView call native payment functions. Each @BridgeMethod handler takes
 * named parameters from page JavaScript and acts through the shared CJPayH5Host, the current
 * Activity, services looked up in CJPayServiceManager, or the CJPayCallBackCenter singleton. Where
 * a CaptureHandler is given, the handler answers the page through it, often later from a callback.
 * Results leave in three ways: result codes and info stored or notified on CJPayCallBackCenter,
 * events posted to EventBus on the main thread, and JSON returned to the page. Most handlers end
 * by sending their bridge name and raw parameters to RequestBuilder.report with the host's
 * merchant and app ids.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.android.ttcjpaysdk.login.SenselessLoginCallback;
import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils;
import com.android.ttcjpaysdk.base.activity.CJPayThreadPool;
import com.android.ttcjpaysdk.base.activity.ActivityAnimUtils;
import com.android.ttcjpaysdk.base.activity.ScreenUtils;
import com.android.ttcjpaysdk.base.event.EventBus;
import com.android.ttcjpaysdk.base.framework.CJPayFrameworkHelper;
import com.android.ttcjpaysdk.base.framework.params.MapParams;
import com.android.ttcjpaysdk.base.framework.params.ToastInfo;
import com.android.ttcjpaysdk.base.framework.params.PayResultParams;
import com.android.ttcjpaysdk.base.framework.params.ProgressParams;
import com.android.ttcjpaysdk.base.framework.params.ActivateParams;
import com.android.ttcjpaysdk.base.framework.params.ResultParams;
import com.android.ttcjpaysdk.base.framework.params.CodeParams;
import com.android.ttcjpaysdk.base.framework.params.RefreshParams;
import com.android.ttcjpaysdk.base.framework.params.TokenOnlyParams;
import com.android.ttcjpaysdk.base.framework.params.ShowParams;
import com.android.ttcjpaysdk.base.framework.params.VerifyCodeParams;
import com.android.ttcjpaysdk.base.framework.params.SmsCodeParams;
import com.android.ttcjpaysdk.base.framework.params.BindCardOpenAccountParams;
import com.android.ttcjpaysdk.base.framework.params.OpenAccountParams;
import com.android.ttcjpaysdk.base.framework.params.ExitParams;
import com.android.ttcjpaysdk.base.framework.params.DefaultParams;
import com.android.ttcjpaysdk.base.framework.params.JsonParams;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.CJPayH5PageLauncher;
import com.android.ttcjpaysdk.base.h5.H5UrlChecker;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.host.CJPayH5Host;
import com.android.ttcjpaysdk.base.h5.res.CJPayH5Strings;
import com.android.ttcjpaysdk.base.h5.params.H5DataEvent;
import com.android.ttcjpaysdk.base.h5.params.H5TokenEvent;
import com.android.ttcjpaysdk.base.h5.utils.H5PrefetchUtils;
import com.android.ttcjpaysdk.base.h5.utils.PasswordCallbackHolder;
import com.android.ttcjpaysdk.base.h5.utils.PrefetchCallback;
import com.android.ttcjpaysdk.base.h5.utils.RequestBuilder;
import com.android.ttcjpaysdk.base.network.NetworkCallback;
import com.android.ttcjpaysdk.base.network.NetworkRequests;
import com.android.ttcjpaysdk.base.network.NetworkStreamCallback;
import com.android.ttcjpaysdk.base.serverevent.metasec.MetasecReporter;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.abtest.ExperimentHelper;
import com.android.ttcjpaysdk.base.settings.abtest.ExperimentRegistry;
import com.android.ttcjpaysdk.base.statusbar.CJPayStatusBarUtils;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.CaptureHandler;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.ss.android.caijing.cjpay.env.permission.PermissionDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state beyond the activity and host references. Anything that must outlive a
 * call is handed elsewhere: the host, the activity cast to CJPayH5Activity, the callback centre,
 * or a registry such as FacePpJsbHandler. This lets later native events answer a page request that
 * has already returned.
 */
public class CJPayH5JsbBridge {
    /**
     * Activity that pages are launched from and toasts are shown on. Several handlers cast it to
     * CJPayH5Activity to set flags or park callback handles, so those bridge names need the bridge
     * to be built with that activity type.
     */
    public Activity activity;
    /**
     * Host page abstraction. It performs the WebView operations (open, close, loading, title, back
     * handling) and supplies the merchant id, app id and CJPayHostInfo used in every report and
     * launch.
     */
    public CJPayH5Host webViewHost;
    /**
     * Static redirect passed to PatchProxy.proxy at the top of every method. When the returned
     * result reports isSupported, the method returns at once and skips its own body. Methods that
     * return a value give back the proxy result's value instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Both references are stored exactly as given, with no checks. Handlers use them directly, so
     * the caller must pass a live activity and host.
     */
    public CJPayH5JsbBridge(Activity activity, CJPayH5Host webViewHost) {
        this.activity = activity;
        this.webViewHost = webViewHost;
    }

    /**
     * 释放持有的 Activity 与宿主引用
     */
    public void release() {
        // Most handlers use activity and webViewHost without a null check, so release() belongs
        // after the page can no longer make bridge calls. The download completion path is one of
        // the few places that checks activity before using it.
        activity = null;
        webViewHost = null;
    }

    /**
     * Answers with a flat JSON of device, OS, screen, network and app fields. A null aid or did
     * becomes an empty string so those keys are always present. device_id and did carry the same
     * value, and platform is the fixed string "3".
     */
    @BridgeMethod(name = "ttcjpay.deviceInfo")
    public void deviceInfo(@BridgeContext CaptureHandler callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 503).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String aid = CJPayHostInfo.aid;
            String did = CJPayHostInfo.did;
            if (aid == null) {
                aid = "";
            }
            if (did == null) {
                did = "";
            }
            jsonObject.put("device_id", did);
            jsonObject.put("did", did);
            jsonObject.put("device_platform", "android");
            jsonObject.put("device_type", Build.MODEL);
            jsonObject.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("ac", ScreenUtils.getNetworkType(CJPayHostInfo.applicationContext));
            jsonObject.put("brand", Build.MANUFACTURER);
            jsonObject.put("resolution", ScreenUtils.getScreenWidth(activity) + "*" + ScreenUtils.getScreenHeight(activity));
            jsonObject.put("platform", "3");
            jsonObject.put("app_name", ScreenUtils.getAppName(activity));
            jsonObject.put("aid", aid);
            jsonObject.put("version_name", ScreenUtils.getVersionName(activity));
            jsonObject.put("version_code", String.valueOf(ScreenUtils.getVersionCode(activity)));
            jsonObject.put("host", CJPayParamsUtils.getHostDomain());
            // Risk-info entries are copied last. A risk key that matches a device key replaces it;
            // for example, a risk entry named "os_api" would override the SDK level written above.
            // A host with no host info or no risk map skips this step.
            if (webViewHost.getHostInfo() != null && webViewHost.getHostInfo().getRiskInfoParams() != null) {
                Map<String, String> riskInfoMap = webViewHost.getHostInfo().getRiskInfoParams();
                for (Map.Entry<String, String> entry : riskInfoMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            callback.callback(BridgeResult.createSuccessResult(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSONException from the puts reaches here. The page then gets a generic error
            // result instead of partial data. The report below runs in both cases.
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
        }
        RequestBuilder.report("ttcjpay.deviceInfo", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Expects id as the text of a JSON array of page ids; for example, "[\"a\",\"b\"]" gives [a,
     * b]. Parse problems are swallowed. Plain text such as "a" is not JSON and gives an empty
     * list. A non-string element stops the loop with a ClassCastException but keeps the ids added
     * before it. The list, possibly empty, is always passed to closeWebViews.
     */
    @BridgeMethod(name = "ttcjpay.closeWebview")
    public void closeWebView(@BridgeParam(name = "id") String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 524).isSupported) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(id);
            for (int i = 0; i < array.length(); i++) {
                ids.add((String) array.get(i));
            }
        } catch (Exception e) {
        }
        webViewHost.closeWebViews(ids);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        RequestBuilder.report("ttcjpay.closeWebview", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Only the value 1 blocks screenshots; 0 or any other value allows them. The framework setting
     * and the activity's own capture flag change together so they stay in step. The cast assumes
     * the activity is a CJPayH5Activity.
     */
    @BridgeMethod(name = "ttcjpay.disallowCapture")
    public void disallowCapture(@BridgeParam(name = "disallow") int disallow) {
        if (PatchProxy.proxy(new Object[]{new Integer(disallow)}, this, patchRedirect, false, 525).isSupported) {
            return;
        }
        if (disallow == 1) {
            CJPayFrameworkHelper.disableScreenshot(activity);
            ((CJPayH5Activity) activity).setCaptureEnabled(false);
        } else {
            CJPayFrameworkHelper.enableScreenshot(activity);
            ((CJPayH5Activity) activity).setCaptureEnabled(true);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("disallow", String.valueOf(disallow));
        RequestBuilder.report("ttcjpay.disallowCapture", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Opens a modal or full page in one of two ways, chosen by isSchemeUrl. A scheme URL is turned
     * into a CJWebviewInfoBean from its own query and opened inside the current host. A plain URL
     * starts a new transparent activity, but only when the network is available. Offline calls
     * therefore open nothing, yet they are still reported.
     */
    @BridgeMethod(name = "ttcjpay.CJModalView")
    public void openModalView(@BridgeParam(name = "url") String url,
                              @BridgeParam(name = "enable_animation") int enableAnimation,
                              @BridgeParam(name = "fullpage") int fullPage,
                              @BridgeParam(name = "background_color") String backgroundColor,
                              @BridgeParam(name = "show_loading") int showLoading) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(enableAnimation), new Integer(fullPage), backgroundColor, new Integer(showLoading)}, this, patchRedirect, false, 490).isSupported) {
            return;
        }
        // In the scheme branch the bridge values override the bean built from the URI, except an
        // empty background colour, which keeps the bean's own. Any exception while parsing or
        // opening is dropped, so a bad scheme URL fails silently.
        if (webViewHost.isSchemeUrl(url)) {
            try {
                Uri hrefUri = Uri.parse(url);
                CJWebviewInfoBean bean = new CJWebviewInfoBean(hrefUri);
                bean.enableAnimation = enableAnimation;
                bean.fullPage = fullPage;
                bean.backgroundColor = TextUtils.isEmpty(backgroundColor) ? bean.backgroundColor : backgroundColor;
                bean.showLoading = showLoading;
                webViewHost.openWebView(bean);
            } catch (Exception e) {
            }
        } else {
            // Null url and background colour become empty strings here. The final report records
            // these normalised values for this branch and the raw values for the scheme branch.
            url = TextUtils.isEmpty(url) ? "" : url;
            boolean isAnimated = enableAnimation == 1;
            backgroundColor = TextUtils.isEmpty(backgroundColor) ? "" : backgroundColor;

            CJWebviewInfoBean bean = new CJWebviewInfoBean();
            bean.enableAnimation = enableAnimation;
            bean.url = url;
            bean.fullPage = fullPage;
            bean.backgroundColor = backgroundColor;
            bean.showLoading = showLoading;
            // Plain-URL modals are always transparent, with the title bar and status bar shown, no
            // title and an empty back-button colour. Only the animation flag, full-page mode,
            // background colour and loading flag come from the page.
            bean.isNeedTransparant = true;
            bean.title = null;
            bean.hideTitleBar = "0";
            bean.hideStatusBar = "0";
            bean.backButtonColor = "";
            if (ScreenUtils.isNetworkAvailable(activity)) {
                // Adds the fullpage and device_info query parameters before the intent is built,
                // so the loaded page can read its layout mode and the status bar height. See
                // appendFullPageParams for how the parameters are joined to an existing query.
                bean.url = appendFullPageParams(url, bean.fullPage);
                Intent intent = webViewHost.buildWebViewIntent(bean, webViewHost.getHostInfo());
                activity.startActivity(intent);
                // Runs only when enable_animation is 1. fullPage 0 or 2 uses the modal enter
                // animation, 1 uses the page enter animation, and any other value starts the page
                // with no extra animation.
                if (isAnimated && activity instanceof Activity) {
                    switch (bean.fullPage) {
                        case 0:
                            ActivityAnimUtils.applyModalEnterAnimation(activity);
                            break;
                        case 1:
                            ActivityAnimUtils.applyPageEnterAnimation(activity);
                            break;
                        case 2:
                            ActivityAnimUtils.applyModalEnterAnimation(activity);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("enable_animation", String.valueOf(enableAnimation));
        params.put("fullpage", String.valueOf(fullPage));
        params.put("background_color", backgroundColor);
        params.put("show_loading", String.valueOf(showLoading));
        RequestBuilder.report("ttcjpay.CJModalView", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Opens a titled H5 page with style options. A scheme URL builds the bean from its URI and
     * overrides only the fields the page sent non-empty. A plain URL builds the bean straight from
     * the parameters and always plays the page enter animation. enable_font_scale defaults to 1
     * when empty in both branches.
     */
    @BridgeMethod(name = "ttcjpay.goH5")
    public void openH5(@BridgeParam(name = "title") String title,
                       @BridgeParam(name = "url") String url,
                       @BridgeParam(name = "hide_status_bar") String hideStatusBar,
                       @BridgeParam(name = "background_color") String backgroundColor,
                       @BridgeParam(name = "status_bar_text_style") String statusBarTextStyle,
                       @BridgeParam(name = "back_button_color") String backButtonColor,
                       @BridgeParam(name = "back_button_icon") String backButtonIcon,
                       @BridgeParam(name = "title_text_color") String titleTextColor,
                       @BridgeParam(name = "title_bar_bg_color") String titleBarBgColor,
                       @BridgeParam(name = "hide_title_bar") String hideTitleBar,
                       @BridgeParam(name = "canvas_mode") String canvasMode,
                       @BridgeParam(name = "show_loading") int showLoading,
                       @BridgeParam(name = "enable_font_scale") String enableFontScale) {
        if (PatchProxy.proxy(new Object[]{title, url, hideStatusBar, backgroundColor, statusBarTextStyle, backButtonColor, backButtonIcon, titleTextColor, titleBarBgColor, hideTitleBar, canvasMode, new Integer(showLoading), enableFontScale}, this, patchRedirect, false, 469).isSupported) {
            return;
        }
        // A canvas_mode that is missing or not an integer leaves 0. In the scheme branch, 0 means
        // the bean keeps its own canvas mode, so "abc" and "0" behave the same there.
        int mCanvasMode = 0;
        try {
            mCanvasMode = Integer.parseInt(canvasMode);
        } catch (Exception e) {
        }
        // Unlike openModalView, this path neither checks the network nor adds the fullpage or
        // device_info parameters. The URL is passed on as the page sent it.
        if (webViewHost.isSchemeUrl(url)) {
            Uri hrefUri = Uri.parse(url);
            CJWebviewInfoBean bean = new CJWebviewInfoBean(hrefUri);
            bean.title = TextUtils.isEmpty(title) ? bean.title : title;
            bean.hideStatusBar = TextUtils.isEmpty(hideStatusBar) ? bean.hideStatusBar : hideStatusBar;
            bean.backgroundColor = TextUtils.isEmpty(backgroundColor) ? bean.backgroundColor : backgroundColor;
            bean.statusBarTextStyle = TextUtils.isEmpty(statusBarTextStyle) ? bean.statusBarTextStyle : statusBarTextStyle;
            bean.backButtonColor = TextUtils.isEmpty(backButtonColor) ? bean.backButtonColor : backButtonColor;
            bean.backButtonIcon = TextUtils.isEmpty(backButtonIcon) ? bean.backButtonIcon : backButtonIcon;
            bean.titleTextColor = TextUtils.isEmpty(titleTextColor) ? bean.titleTextColor : titleTextColor;
            bean.titleBarBgColor = TextUtils.isEmpty(titleBarBgColor) ? bean.titleBarBgColor : titleBarBgColor;
            bean.hideTitleBar = TextUtils.isEmpty(hideTitleBar) ? bean.hideTitleBar : hideTitleBar;
            bean.canvasMode = mCanvasMode == 0 ? bean.canvasMode : mCanvasMode;
            bean.showLoading = showLoading;
            bean.enableFontScale = TextUtils.isEmpty(enableFontScale) ? 1 : Integer.parseInt(enableFontScale);
            webViewHost.openWebView(bean);
        } else {
            // Only three fields get defaults for plain URLs: hideStatusBar becomes "0", and the
            // background and back-button colours become empty strings. The other style fields are
            // copied even when null. The report below records the normalised values.
            hideStatusBar = TextUtils.isEmpty(hideStatusBar) ? "0" : hideStatusBar;
            backgroundColor = TextUtils.isEmpty(backgroundColor) ? "" : backgroundColor;
            backButtonColor = TextUtils.isEmpty(backButtonColor) ? "" : backButtonColor;

            CJWebviewInfoBean bean = new CJWebviewInfoBean();
            bean.url = url;
            bean.title = title;
            bean.hideStatusBar = hideStatusBar;
            bean.backgroundColor = backgroundColor;
            bean.statusBarTextStyle = statusBarTextStyle;
            bean.backButtonColor = backButtonColor;
            bean.backButtonIcon = backButtonIcon;
            bean.titleTextColor = titleTextColor;
            bean.titleBarBgColor = titleBarBgColor;
            bean.hideTitleBar = hideTitleBar;
            bean.isNeedTransparant = false;
            bean.canvasMode = mCanvasMode;
            bean.enableFontScale = TextUtils.isEmpty(enableFontScale) ? 1 : Integer.parseInt(enableFontScale);
            Intent intent = webViewHost.buildWebViewIntent(bean, webViewHost.getHostInfo());
            activity.startActivity(intent);
            ActivityAnimUtils.applyPageEnterAnimation(activity);
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        params.put("hide_status_bar", hideStatusBar);
        params.put("status_bar_text_style", statusBarTextStyle);
        params.put("back_button_color", backButtonColor);
        params.put("back_button_icon", backButtonIcon);
        params.put("title_text_color", titleTextColor);
        params.put("title_bar_bg_color", titleBarBgColor);
        params.put("hide_title_bar", hideTitleBar);
        RequestBuilder.report("ttcjpay.goH5", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Passes the id string straight to the host. How it is read is up to setWebViewInfo; the
     * bridge does no parsing.
     */
    @BridgeMethod(name = "ttcjpay.setWebviewInfo")
    public void setWebViewInfo(@BridgeParam(name = "id") String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 520).isSupported) {
            return;
        }
        webViewHost.setWebViewInfo(id);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        RequestBuilder.report("ttcjpay.setWebviewInfo", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * The integer is passed to the host unchanged. Its meaning is defined by setDisableDragBack,
     * not here.
     */
    @BridgeMethod(name = "ttcjpay.disableDragBack")
    public void switchDragBack(@BridgeParam(name = "disable") int disable) {
        if (PatchProxy.proxy(new Object[]{new Integer(disable)}, this, patchRedirect, false, 523).isSupported) {
            return;
        }
        webViewHost.setDisableDragBack(disable);
        Map<String, String> params = new HashMap<>();
        params.put("disable", String.valueOf(disable));
        RequestBuilder.report("ttcjpay.disableDragBack", params, webViewHost.getMerchantId(), webViewHost.getAppId());

    }

    /**
     * Opens a native user-centre H5 page chosen by id, using the page's merchant and app ids. id,
     * merchant_id and app_id must all be non-empty or nothing opens. Unknown ids fall to the
     * default case and are only reported.
     */
    @BridgeMethod(name = "ttcjpay.CJUIComponent")
    public void gotoCJUIComponent(@BridgeParam(name = "id") String id,
                                  @BridgeParam(name = "merchant_id") String merchantId,
                                  @BridgeParam(name = "app_id") String appId,
                                  @BridgeParam(name = "uid") String uId,
                                  @BridgeParam(name = "mid") String mId) {
        if (PatchProxy.proxy(new Object[]{id, merchantId, appId, uId, mId}, this, patchRedirect, false, 458).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId)) {
            // The host info is copied before merchantId and appId are overwritten, so the host's
            // own info, used by every later report, keeps its original ids.
            CJPayHostInfo hostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            switch (id) {
                // ResetPass opens only when uid is non-empty. If that path throws, the catch opens
                // the page again without checking uid. An exception from this second try goes up
                // to the bridge caller.
                case "ResetPass":
                    try {
                        if (!TextUtils.isEmpty(uId)) {
                            openForgetPasswordPage(activity, hostInfo);
                        }
                    } catch (Exception e) {
                        openForgetPasswordPage(activity, hostInfo);
                    }
                    break;
                // CardList needs no uid. As with ResetPass, an exception from the first open leads
                // to a second attempt outside the try.
                case "CardList":
                    try {
                        openCardListPage(activity, hostInfo);
                    } catch (Exception e) {
                        openCardListPage(activity, hostInfo);
                    }
                    break;
                default:
                    break;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("merchant_id", merchantId);
        params.put("app_id", appId);
        params.put("uid", uId);
        params.put("mid", mId);
        RequestBuilder.report("ttcjpay.CJUIComponent", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Builds the forget-password URL from the server domain, the merchant and app ids and a fixed
     * service query value. It then opens the URL with an empty title through ICJPayH5Service. A
     * null host info gives empty ids. If the H5 service is not registered, nothing opens and no
     * error is raised.
     */
    private static void openForgetPasswordPage(Activity activity, CJPayHostInfo cjPayHostInfo) {
        if (PatchProxy.proxy(new Object[]{activity, cjPayHostInfo}, null, patchRedirect, true, 529).isSupported) {
            return;
        }
        String url = CJPayParamsUtils.getServerDomain();
        String merchantId = cjPayHostInfo != null ? cjPayHostInfo.merchantId : "";
        String appId = cjPayHostInfo != null ? cjPayHostInfo.appId : "";
        // For example, ids m1 and a1 give the server domain plus
        // "/usercenter/bindphone/forgetPass?merchant_id=m1&app_id=a1&service=21". The ids are
        // appended as they are, without URL encoding.
        url += "/usercenter/bindphone/forgetPass?merchant_id=" + merchantId + "&app_id=" + appId + "&service=21";
        ICJPayH5Service iH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iH5Service != null) {
            iH5Service.startH5(new H5ParamBuilder()
                    .setContext(activity)
                    .setUrl(url)
                    .setTitle("")
                    .setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    /**
     * Works like openForgetPasswordPage, but for the card-list path and without the service query
     * value. For example, ids m1 and a1 give the server domain plus
     * "/usercenter/cards?merchant_id=m1&app_id=a1".
     */
    private static void openCardListPage(Activity activity, CJPayHostInfo cjPayHostInfo) {
        if (PatchProxy.proxy(new Object[]{activity, cjPayHostInfo}, null, patchRedirect, true, 481).isSupported) {
            return;
        }
        String url = CJPayParamsUtils.getServerDomain();
        String merchantId = cjPayHostInfo != null ? cjPayHostInfo.merchantId : "";
        String appId = cjPayHostInfo != null ? cjPayHostInfo.appId : "";
        url += "/usercenter/cards?merchant_id=" + merchantId + "&app_id=" + appId;
        ICJPayH5Service iH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iH5Service != null) {
            iH5Service.startH5(new H5ParamBuilder()
                    .setContext(activity)
                    .setUrl(url)
                    .setTitle("")
                    .setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    /**
     * Hands the back-interception dialog settings (title, text, policy, button labels, animation
     * flag) to the host unchanged. The report stores the animation flag under "enableAnimation",
     * not under the snake_case bridge parameter name.
     */
    @BridgeMethod(name = "ttcjpay.backBlock")
    public void executeBackBlock(@BridgeParam(name = "title") String title, @BridgeParam(name = "context") String context, @BridgeParam(name = "policy") int policy, @BridgeParam(name = "confirm") String confirm, @BridgeParam(name = "cancel") String
            cancel, @BridgeParam(name = "enable_animation") String enableAnimation) {
        if (PatchProxy.proxy(new Object[]{title, context, new Integer(policy), confirm, cancel, enableAnimation}, this, patchRedirect, false, 482).isSupported) {
            return;
        }
        webViewHost.setBackBlock(title, context, policy, confirm, cancel, enableAnimation);
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("context", context);
        params.put("policy", String.valueOf(policy));
        params.put("confirm", confirm);
        params.put("cancel", cancel);
        params.put("enableAnimation", enableAnimation);
        RequestBuilder.report("ttcjpay.backBlock", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Reads no parameters. It tells the host the page may now be shown and reports with an empty
     * map.
     */
    @BridgeMethod(name = "ttcjpay.setVisible")
    public void notifyWebViewVisibility() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 484).isSupported) {
            return;
        }
        webViewHost.notifyVisible();
        RequestBuilder.report("ttcjpay.setVisible", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Handles the page's report that a flow has ended, keyed by service. Each case turns that into
     * result codes on CJPayCallBackCenter, EventBus events, or closed pages. Cases differ in
     * whether they call notifyResult now or only store a code for a later notify. They also differ
     * in what they close: all SDK activities, the current one, or nothing. An empty service skips
     * all handling and only reports.
     */
    @BridgeMethod(name = "ttcjpay.closeCallback")
    public void executeCloseAndCallback(@BridgeParam(name = "service") String service,
                                        @BridgeParam(name = "code") String code,
                                        @BridgeParam(name = "data") String data,
                                        @BridgeParam(name = "amount") String amount,
                                        @BridgeParam(name = "success_desc") String successDesc,
                                        @BridgeParam(name = "fail_desc") String failDesc,
                                        @BridgeParam(name = "callback_id") String callbackId,
                                        @BridgeParam(name = "ext") String ext) {
        if (PatchProxy.proxy(new Object[]{service, code, data, amount, successDesc, failDesc, callbackId, ext}, this, patchRedirect, false, 463).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(service)) {
            // onCloseCallback runs for every non-empty service before the switch. The host
            // therefore learns of the close even for services the switch ignores, such as "11".
            if (webViewHost != null) {
                webViewHost.onCloseCallback(service);
            }

            switch (service) {
                // resetPassword always posts ExitParams. A data JSON with card equal to 1 also
                // posts RefreshParams. Empty or invalid data only skips the refresh.
                case "resetPassword":
                    EventBus.INSTANCE.postOnMainThread(new ExitParams());
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("card") == 1) {
                                EventBus.INSTANCE.postOnMainThread(new RefreshParams());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The status string maps to a result code: SUCCESS gives 200, PROCESSING or
                // REVIEWING give 201, and FAIL, INIT, REEXCHANGE, TIMEOUT or CLOSED give 202. Each
                // is notified at once. Any other status, empty data or bad JSON notifies nothing,
                // but every SDK activity is still finished.
                case "60":
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            switch (status) {
                                case "SUCCESS":
                                    CJPayCallBackCenter.getInstance().setResultCode(200).notifyResult();
                                    break;
                                case "PROCESSING":
                                case "REVIEWING":
                                    CJPayCallBackCenter.getInstance().setResultCode(201).notifyResult();
                                    break;
                                case "FAIL":
                                case "INIT":
                                case "REEXCHANGE":
                                case "TIMEOUT":
                                case "CLOSED":
                                    CJPayCallBackCenter.getInstance().setResultCode(202).notifyResult();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    CJPayFrameworkHelper.instance.finishAll(activity);
                    break;
                // conflictCancel notifies 4102, closes the host page with disable_animation 0,
                // then finishes the other activities through finishAllSilently. Service "122"
                // below notifies the same code but posts ShowParams first and uses finishAll.
                case "conflictCancel":
                    CJPayCallBackCenter.getInstance().setResultCode(4102).notifyResult();
                    webViewHost.closePage(0);
                    CJPayFrameworkHelper.instance.finishAllSilently(activity);
                    break;
                case "122":
                    EventBus.INSTANCE.postOnMainThread(new ShowParams());
                    CJPayCallBackCenter.getInstance().setResultCode(4102).notifyResult();
                    CJPayFrameworkHelper.instance.finishAll(activity);
                    break;
                // With code "0" the flow continues. A CJPayH5Activity entered from "pay_new_card"
                // posts SmsCodeParams; any other CJPayH5Activity posts a JsonParams tagged "120".
                // ProgressParams is posted either way. Code "1" ends the flow with result 106,
                // carrying service, code and data, and finishes everything. Other codes do
                // nothing.
                case "120":
                    if ("0".equals(code)) {
                        if (activity instanceof CJPayH5Activity) {
                            if (TextUtils.equals(((CJPayH5Activity) activity).enterFrom, "pay_new_card")) {
                                EventBus.INSTANCE.postOnMainThread(new SmsCodeParams());
                            } else {
                                EventBus.INSTANCE.postOnMainThread(new JsonParams(new JSONObject(), "120"));
                            }
                        }
                        EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    } else if ("1".equals(code)) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("service", service);
                        result.put("code", code);
                        result.put("data", data);
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(result).notifyResult();
                        CJPayFrameworkHelper.instance.finishAll(activity);
                    }
                    break;
                case "121":
                    EventBus.INSTANCE.postOnMainThread(new JsonParams(new JSONObject(), "121"));
                    EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    break;
                case "124":
                    CJPayFrameworkHelper.instance.finishAll(activity);
                    break;
                // Both 99 and 98 first pass the code and data to the H5 pay callback registered
                // under callback_id. 99 then finishes only the current activity, skipping that
                // when it is already finishing.
                case "99":
                    notifyCallbackResult(callbackId, code, data);
                    if (activity != null) {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                    break;
                // Tells the counter service that the union-pass step ended, if that service is
                // registered. All SDK activities are finished whether or not it is.
                case "100":
                    ICJPayCounterService counterService = CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class);
                    if (counterService != null) {
                        counterService.notifyUnionPassEnd(activity);
                    }
                    CJPayFrameworkHelper.instance.finishAll(activity);
                    break;
                // The data JSON is tested in a fixed order and the first match wins. Pay-after-use
                // scenes post ResultParams. auth_open_account returns from the whole method, so
                // this call sends no final report. bind_card_open_account with code 0, or a
                // credit_pay_notify service inside data, stops there. Anything else goes to
                // handleResetPasswordHalf, whose return value is ignored.
                case "98":
                    notifyCallbackResult(callbackId, code, data);

                    if (isPayAfterUseScene(data)) {
                        EventBus.INSTANCE.postOnMainThread(new ResultParams());
                    } else if (handleAuthOpenAccount(data)) {
                        return;
                    } else if (handleBindCardOpenAccount(data) || handleCreditPayNotify(data)) {
                        break;
                    } else {
                        handleResetPasswordHalf(data);
                    }
                    break;
                case "SDKBindNewCard":
                    EventBus.INSTANCE.postOnMainThread(new DefaultParams());
                    break;
                case "openAccount":
                    EventBus.INSTANCE.postOnMainThread(new OpenAccountParams());
                    EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    break;
                // Services 12 and 17 store result 106 with service, code and data but do not call
                // notifyResult, leaving delivery to a later notify. For 12, code "0" also posts
                // ProgressParams, code "1" only stores, and any other code stores nothing.
                case "12":
                    Map<String, String> result = new HashMap<String, String>();
                    result.put("service", service);
                    result.put("code", code);
                    result.put("data", data);
                    if ("0".equals(code)) {
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(result);
                        EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    } else if ("1".equals(code)) {
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(result);
                    }
                    break;
                // Service 11 takes no action beyond the onCloseCallback call made before the
                // switch.
                case "11":
                    break;
                case "17":
                    Map<String, String> cjResult = new HashMap<String, String>();
                    cjResult.put("service", service);
                    cjResult.put("code", code);
                    cjResult.put("data", data);
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(cjResult);
                    break;
                // With code "0", reports a successful password set to the holder's callback if one
                // is registered, then posts ProgressParams. Any other code does nothing.
                case "43":
                    if ("0".equals(code)) {
                        if (PasswordCallbackHolder.getCallback() != null) {
                            PasswordCallbackHolder.getCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                        }
                        EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    }
                    break;
                // Reads data.token. A missing token or invalid data still posts H5TokenEvent, with
                // an empty string, followed by ProgressParams.
                case "62":
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        token = jsonObject.getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.INSTANCE.postOnMainThread(new H5TokenEvent(token));
                    EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    break;
                // Forwards showToast and toastMsg from data. They default to 0 and an empty string
                // when the keys are missing or data is not JSON, so a ToastInfo is always posted.
                case "unbind":
                    int showToast = 0;
                    String toastMsg = "";
                    JSONObject unbindJson = new JSONObject();
                    try {
                        unbindJson = new JSONObject(data);
                        showToast = unbindJson.optInt("showToast");
                        toastMsg = unbindJson.optString("toastMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    EventBus.INSTANCE.postOnMainThread(new ToastInfo(showToast, toastMsg));
                    EventBus.INSTANCE.postOnMainThread(new ProgressParams());

                    break;
                // Same extraction as service 62, but the token is sent as TokenOnlyParams. A parse
                // failure again posts an empty token.
                case "02001110":
                    String token2 = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        token2 = jsonObject.getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.INSTANCE.postOnMainThread(new TokenOnlyParams(token2));
                    EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    break;
                // Always posts a MapParams with country_name and country_code, then
                // ProgressParams. Code "0" fills them from data's label and code; any other code
                // sends both empty. A parse failure under code "0" also sends empty values.
                case "select_nationality":
                    if ("0".equals(code)) {
                        String label = "";
                        String isoCode = "";
                        try {
                            JSONObject countriesJo = new JSONObject(data);
                            isoCode = countriesJo.optString("code");
                            label = countriesJo.optString("label");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Map<String, String> countryParams = new HashMap<String, String>();
                        countryParams.put("country_name", label);
                        countryParams.put("country_code", isoCode);
                        EventBus.INSTANCE.postOnMainThread(new MapParams(countryParams));
                        EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    } else {
                        Map<String, String> countryParams = new HashMap<String, String>();
                        countryParams.put("country_name", "");
                        countryParams.put("country_code", "");
                        EventBus.INSTANCE.postOnMainThread(new MapParams(countryParams));
                        EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    }
                    break;
                // Copies every key of data as a string next to code. A non-object data leaves only
                // code in the map, because the loop's exception is swallowed.
                case "200":
                    Map<String, String> cjeResult = new HashMap<String, String>();
                    cjeResult.put("code", code);
                    try {
                        JSONObject dataJo = new JSONObject(data);
                        Iterator iterator = dataJo.keys();
                        while (iterator.hasNext()) {
                            String dataKey = (String) iterator.next();
                            cjeResult.put(dataKey, dataJo.getString(dataKey));
                        }
                    } catch (Exception e) {

                    }

                    // Maps code to a result: "1" gives 103, "2" gives 102, "9" gives 101, "3"
                    // gives 104, "0" gives 0, and any other value gives -1. For example, code "2"
                    // with data {"a":"x"} notifies 102 with {code: 2, a: x}, then closes the host
                    // page.
                    int resultCode = -1;
                    switch (code) {
                        case "1":
                            resultCode = 103;
                            break;
                        case "2":
                            resultCode = 102;
                            break;
                        case "9":
                            resultCode = 101;
                            break;
                        case "3":
                            resultCode = 104;
                            break;
                        case "0":
                            resultCode = 0;
                            break;
                    }
                    CJPayCallBackCenter.getInstance().setResultCode(resultCode).setCallBackInfo(cjeResult).notifyResult();
                    webViewHost.closePage(0);
                    break;
                // Posts PayResultParams, then ProgressParams. Neither code nor data is read.
                case "union_login_finish":
                    EventBus.INSTANCE.postOnMainThread(new PayResultParams());
                    EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    break;
                // Posts ActivateParams built from the direct code, amount and description
                // parameters, not from data.
                case "credit_pay_notify":
                    EventBus.INSTANCE.postOnMainThread(new ActivateParams(code, amount, successDesc, failDesc));

                    JSONObject config = new JSONObject();
                    try {
                        config = new JSONObject(ext);
                    } catch (JSONException e) {

                    }
                    // An ext of {"closeCurrentPage":true} finishes the current activity instead of
                    // posting ProgressParams. A missing or invalid ext counts as false.
                    if (config.optBoolean("closeCurrentPage", false)) {
                        activity.finish();
                    } else {
                        EventBus.INSTANCE.postOnMainThread(new ProgressParams());
                    }
                    break;
                // Any service not listed ends the flow with result 106, carrying service, code and
                // data, and finishes all SDK activities.
                default:
                    Map<String, String> json = new HashMap<String, String>();
                    json.put("service", service);
                    json.put("code", code);
                    json.put("data", data);
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(json).notifyResult();
                    CJPayFrameworkHelper.instance.finishAll(activity);
                    break;
            }
        }

        // The report runs for every path except the auth_open_account early return in service 98.
        // It records the raw service, code and data only, not amount, descriptions, callback_id or
        // ext.
        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("code", code);
        params.put("data", data);
        RequestBuilder.report("ttcjpay.closeCallback", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Returns true only for three process and scene pairs in data: pay_after_use with after_pay,
     * pay_after_use with education, and super_pay with after_pay. Missing keys read as empty
     * strings, and data that is not JSON returns false.
     */
    private boolean isPayAfterUseScene(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 512);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            JSONObject object = new JSONObject(data);
            String scene = object.optString("scene");
            String fromProcess = object.optString("process");

            if ("pay_after_use".equals(fromProcess) && "after_pay".equals(scene)) {
                return true;
            } else if ("pay_after_use".equals(fromProcess) && "education".equals(scene)) {
                return true;
            } else if ("super_pay".equals(fromProcess) && "after_pay".equals(scene)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Unlike the credit_pay_notify service case, reads service, code, amount and both descriptions
     * from inside data. Returns false unless data parses and its service is credit_pay_notify.
     * Once matched, it posts ActivateParams and returns true even if posting throws.
     */
    private boolean handleCreditPayNotify(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 515);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String service;
        String code;
        String amount;
        String successDesc;
        String failDesc;
        try {
            JSONObject object = new JSONObject(data);
            service = object.optString("service");
            code = object.optString("code");
            amount = object.optString("amount");
            successDesc = object.optString("success_desc");
            failDesc = object.optString("fail_desc");

            // The service check is inside the try, so data that is not JSON and data with another
            // service both return false.
            if (!"credit_pay_notify".equals(service)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventBus.INSTANCE.postOnMainThread(new ActivateParams(code, amount, successDesc,
                    failDesc));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Matches process reset_password_half in data and posts CodeParams with data's code, which may
     * be empty. Returns false for other processes or invalid JSON; its caller ignores the result.
     */
    private boolean handleResetPasswordHalf(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 527);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String processEvent;
        String code;
        try {
            JSONObject object = new JSONObject(data);
            processEvent = object.optString("process");
            code = object.optString("code");

            if (!"reset_password_half".equals(processEvent)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventBus.INSTANCE.postOnMainThread(new CodeParams(code));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Matches process auth_open_account and posts VerifyCodeParams with data's code. The code is
     * not checked, so any value, including empty, is passed on. A true result makes service 98
     * return from executeCloseAndCallback.
     */
    private boolean handleAuthOpenAccount(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 465);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String processEvent;
        String code;
        try {
            JSONObject object = new JSONObject(data);
            processEvent = object.optString("process");
            code = object.optString("code");

            if (!"auth_open_account".equals(processEvent)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventBus.INSTANCE.postOnMainThread(new VerifyCodeParams(code));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Stricter than the other process matchers: the process must be bind_card_open_account and the
     * code exactly "0".
     */
    private boolean handleBindCardOpenAccount(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 456);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String processEvent;
        String code;
        try {
            JSONObject object = new JSONObject(data);
            processEvent = object.optString("process");
            code = object.optString("code");

            if (!"bind_card_open_account".equals(processEvent)) {
                return false;
            }

            // A non-zero code returns false, so service 98 goes on to test credit_pay_notify and
            // then reset_password_half on the same data.
            if (!"0".equals(code)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventBus.INSTANCE.postOnMainThread(new BindCardOpenAccountParams(code));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Passes a page result to a native IH5PayCallback registered by id on the callback centre.
     */
    private void notifyCallbackResult(String callbackId, String code, String data) {
        if (PatchProxy.proxy(new Object[]{callbackId, code, data}, this, patchRedirect, false, 489).isSupported) {
            return;
        }
        int mCallbackId = -1;
        int mCode = -1;

        // Both numbers are parsed in one try, so order matters. If callbackId fails, code is never
        // parsed and nothing is delivered. callbackId "3" with code "x" delivers onResult(-1,
        // data) to callback 3. An id with no registered callback is skipped.
        try {
            mCallbackId = Integer.parseInt(callbackId);
            mCode = Integer.parseInt(code);
        } catch (Exception e) {
            //do nothing
        }
        if (mCallbackId != -1) {
            IH5PayCallback cb = CJPayCallBackCenter.getInstance().getH5PayCallback(mCallbackId);
            if (cb != null) {
                cb.onResult(mCode, data);
            }
        }
    }

    /**
     * Sends a payment to ICJPayThirdPartyPaymentService with the app id from sdk_info.appid. The
     * page's data JSON is wrapped as {"data": data}. If the service is absent or data is not valid
     * JSON, the page gets no answer, but the call is still reported.
     */
    @BridgeMethod(name = "ttcjpay.pay")
    public void executePay(@BridgeContext CaptureHandler callback, @BridgeParam(name = "data") String data) {
        if (PatchProxy.proxy(new Object[]{callback, data}, this, patchRedirect, false, 460).isSupported) {
            return;
        }

        try {
            JSONObject dataObject = new JSONObject(data);
            JSONObject sdkInfo = dataObject.optJSONObject("sdk_info");
            String appId = sdkInfo.optString("appid");

            JSONObject entry = new JSONObject();
            entry.put("data", dataObject);

            if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class) != null) {
                ICJPayThirdPartyPaymentService service = CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class);
                // The success, failure and cancel callbacks only store their code with the
                // centre's current callback info; they do not notify. The page is answered only
                // through the OnResultCallback below.
                service.executePay(activity, appId, entry, new ICJPayBasisPaymentService.OnPayResultCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(int code) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, patchRedirect, false, 420).isSupported) {
                            return;
                        }
                        CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                    }

                    @Override
                    public void onFailure(int code) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, patchRedirect, false, 424).isSupported) {
                            return;
                        }
                        CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                    }

                    @Override
                    public void onCancel(int code) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, patchRedirect, false, 423).isSupported) {
                            return;
                        }
                        CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                    }

                    @Override
                    public void onEvent(String eventName, String params) {

                    }

                    @Override
                    public void onShowErrorInfo(Context context, String error) {
                        if (PatchProxy.proxy(new Object[]{context, error}, this, patchRedirect, false, 422).isSupported) {
                            return;
                        }
                        ScreenUtils.showErrorToast(context, error, -1);
                    }

                    @Override
                    public void onDisplayCMBEnterToast(Context context, String content) {
                        if (PatchProxy.proxy(new Object[]{context, content}, this, patchRedirect, false, 421).isSupported) {
                            return;
                        }
                        ScreenUtils.showToast(context, content);
                    }
                }, new ICJPayBasisPaymentService.OnResultCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onResult(JSONObject resultJson) {
                        if (PatchProxy.proxy(new Object[]{resultJson}, this, patchRedirect,
                                false, 439).isSupported) {
                            return;
                        }
                        // Passes the service's result JSON to the page unchanged as a success
                        // result.
                        callback.callback(BridgeResult.createSuccessResult(resultJson));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        RequestBuilder.report("ttcjpay.pay", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Returns to the merchant by marking the CJPayH5Activity as going back to the merchant, then
     * calling its onBackPressed. Service "60" only stores 200, 201 or 202 from data's status, with
     * the same mapping as executeCloseAndCallback, and does not notify. Other non-empty services
     * store nothing.
     */
    @BridgeMethod(name = "ttcjpay.goMerchant")
    public void goMerchant(@BridgeParam(name = "service") String service,
                           @BridgeParam(name = "data") String data,
                           @BridgeParam(name = "response") String response,
                           @BridgeParam(name = "sign") String sign,
                           @BridgeParam(name = "sign_type") String sign_type) {
        if (PatchProxy.proxy(new Object[]{service, data, response, sign, sign_type}, this, patchRedirect, false, 532).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(service)) {
            switch (service) {
                case "60":
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            switch (status) {
                                case "SUCCESS":
                                    CJPayCallBackCenter.getInstance().setResultCode(200);
                                    break;
                                case "PROCESSING":
                                case "REVIEWING":
                                    CJPayCallBackCenter.getInstance().setResultCode(201);
                                    break;
                                case "FAIL":
                                case "INIT":
                                case "REEXCHANGE":
                                case "TIMEOUT":
                                case "CLOSED":
                                    CJPayCallBackCenter.getInstance().setResultCode(202);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            // With no service, the signed response fields replace the centre's callback info
            // through sendCallbackParams, so they are what the merchant later receives.
            Map<String, String> jsonToDataParams = new HashMap<>();
            jsonToDataParams.put("response", response);
            jsonToDataParams.put("sign", sign);
            jsonToDataParams.put("sign_type", sign_type);
            sendCallbackParams(jsonToDataParams);
        }
        ((CJPayH5Activity) activity).setBackToMerchant(true);
        ((CJPayH5Activity) activity).onBackPressed();

        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("data", data);
        params.put("response", response);
        params.put("sign", sign);
        params.put("sign_type", sign_type);

        RequestBuilder.report("ttcjpay.goMerchant", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Asks the host to show its loading indicator. The report passes a null parameter map.
     */
    @BridgeMethod(name = "ttcjpay.showLoading")
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 491).isSupported) {
            return;
        }
        webViewHost.showLoading();
        RequestBuilder.report("ttcjpay.showLoading", (Map) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Asks the host to hide its loading indicator. As with showLoading, the report passes a null
     * map.
     */
    @BridgeMethod(name = "ttcjpay.hideLoading")
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 452).isSupported) {
            return;
        }
        webViewHost.hideLoading();
        RequestBuilder.report("ttcjpay.hideLoading", (Map) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Opens only when both goto_type and url are non-empty. The launcher also gets the host's
     * info, so the new page keeps the merchant and app context.
     */
    @BridgeMethod(name = "ttcjpay.openPage")
    public void openPage(@BridgeParam(name = "goto_type") String goToType, @BridgeParam(name = "url") String url) {
        if (PatchProxy.proxy(new Object[]{goToType, url}, this, patchRedirect, false, 459).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(goToType) && !TextUtils.isEmpty(url)) {
                CJPayH5PageLauncher.openPage(activity, goToType, url, webViewHost.getHostInfo());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("goto_type", goToType);
        params.put("url", url);

        RequestBuilder.report("ttcjpay.openPage", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.isAppInstalled")
    public void getAppIsInstalled(@BridgeContext CaptureHandler callback, @BridgeParam(name = "open_url") String open_url) {
        if (PatchProxy.proxy(new Object[]{callback, open_url}, this, patchRedirect, false, 474).isSupported) {
            return;
        }

        // Maps open_url to a package name by exact match. The two known schemes map to their own
        // packages, and every other non-empty value maps to the third package. An unknown scheme
        // is therefore checked against that package, not rejected. The answer is {"installed": 1}
        // or {"installed": 0}; an empty open_url answers with an error.
        if (!TextUtils.isEmpty(open_url)) {
            String packagename;

            //针对不同open url获取packagename的规则
            if (TextUtils.equals("weixin://", open_url)) {
                packagename = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", open_url)) {
                packagename = "cmb.pb";
            } else {
                packagename = "com.eg.android.AlipayGphone";
            }

            // If building the answer throws, the page gets no callback at all. The report still
            // runs.
            boolean is_installed = ScreenUtils.isAppInstalled(activity, packagename);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("installed", is_installed ? 1 : 0);
                callback.callback(BridgeResult.createSuccessResult(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("open_url", open_url);
        RequestBuilder.report("ttcjpay.isAppInstalled", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Same package lookup and same answer shape as getAppIsInstalled, reported under its own
     * bridge name.
     */
    @BridgeMethod(name = "ttcjpay.checkAppInstalled")
    public void checkAppInstalled(@BridgeContext CaptureHandler callback, @BridgeParam(name = "open_url") String open_url) {
        if (PatchProxy.proxy(new Object[]{callback, open_url}, this, patchRedirect, false, 506).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(open_url)) {
            String packagename;

            //针对不同open url获取packagename的规则
            if (TextUtils.equals("weixin://", open_url)) {
                packagename = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", open_url)) {
                packagename = "cmb.pb";
            } else {
                packagename = "com.eg.android.AlipayGphone";
            }

            boolean is_installed = ScreenUtils.isAppInstalled(activity, packagename);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("installed", is_installed ? 1 : 0);
                callback.callback(BridgeResult.createSuccessResult(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("open_url", open_url);
        RequestBuilder.report("ttcjpay.checkAppInstalled", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Starts a VIEW intent for the app_scheme value. Any failure, such as no app handling the
     * scheme or a null value, is swallowed. The page gets no callback in either case.
     */
    @BridgeMethod(name = "ttcjpay.openAppByScheme")
    private void openAppByScheme(@BridgeContext CaptureHandler callback, @BridgeParam(name = "app_scheme") String open_url) {
        if (PatchProxy.proxy(new Object[]{callback, open_url}, this, patchRedirect, false, 479).isSupported) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(open_url));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        params.put("app_scheme", open_url);
        RequestBuilder.report("ttcjpay.openAppByScheme", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Tells the host to stop keeping navigation history for this page. The report passes a null
     * map.
     */
    @BridgeMethod(name = "ttcjpay.disableHistory")
    public void setDisableHistory() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 472).isSupported) {
            return;
        }
        webViewHost.disableHistory();
        RequestBuilder.report("ttcjpay.disableHistory", (Map) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Sends a page notification two ways: as an H5DataEvent on EventBus, and directly to the
     * centre's observer when one is set.
     */
    @BridgeMethod(name = "ttcjpay.sendNotification")
    public void executeSendNotification(@BridgeParam(name = "data") String data,
                                        @BridgeParam(name = "type") String type) {
        if (PatchProxy.proxy(new Object[]{data, type}, this, patchRedirect, false, 464).isSupported) {
            return;
        }
        EventBus.INSTANCE.postOnMainThread(new H5DataEvent(data, type));
        if (CJPayCallBackCenter.getInstance().getObserver() != null) {
            CJPayCallBackCenter.getInstance().getObserver().onNotification(data, type);
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("type", type);

        RequestBuilder.report("ttcjpay.sendNotification", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Closes the host page, passing disable_animation through to closePage.
     */
    @BridgeMethod(name = "ttcjpay.close")
    public void closeCurrentActivity(@BridgeParam(name = "disable_animation") int disableAnimation) {
        if (PatchProxy.proxy(new Object[]{new Integer(disableAnimation)}, this, patchRedirect, false, 497).isSupported) {
            return;
        }
        webViewHost.closePage(disableAnimation);
        // Then reports SET_PASSWORD_CANCEL to any registered password callback, so closing during
        // a password flow counts as a cancel.
        if (PasswordCallbackHolder.getCallback() != null) {
            PasswordCallbackHolder.getCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
        }
        Map<String, String> params = new HashMap<>();
        params.put("disable_animation", String.valueOf(disableAnimation));
        RequestBuilder.report("ttcjpay.close", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * An empty event skips forwarding. So does params that is not JSON, though its parse error is
     * printed. The call is still reported in both cases.
     */
    @BridgeMethod(name = "ttcjpay.sendLog")
    public void sendLog(@BridgeParam(name = "event") String event, @BridgeParam(name = "params") String params) {
        if (PatchProxy.proxy(new Object[]{event, params}, this, patchRedirect, false, 467).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(event)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                // An exposureLibraExperiment event carrying libraExperimentKey only prefetches
                // that experiment and returns before the report. Any other event goes to the
                // centre's onEvent with the parsed params as a one-element array.
                if (TextUtils.equals(event, "exposureLibraExperiment") && paramsJson.has("libraExperimentKey")) {
                    ExperimentHelper.prefetch(paramsJson.get("libraExperimentKey").toString());
                    return;
                } else {
                    CJPayCallBackCenter.getInstance().onEvent(event, new JSONObject[]{paramsJson});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("event", event);
        paramsMap.put("params", params);

        RequestBuilder.report("ttcjpay.sendLog", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Answers success whenever a callback exists. The answer holds ab_setting_value when the key
     * is in a non-empty experiment map, and is an empty object otherwise. A key that is found is
     * also prefetched. A key mapped to null counts as not found.
     */
    @BridgeMethod(name = "ttcjpay.abTest")
    public void getABTest(@BridgeContext CaptureHandler callback, @BridgeParam(name = "ab_setting_key") String ab_setting_key) {
        if (PatchProxy.proxy(new Object[]{callback, ab_setting_key}, this, patchRedirect, false, 507).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, Object> settings = ExperimentRegistry.INSTANCE.getExperimentMap();
            if (settings != null && settings.size() > 0 && !TextUtils.isEmpty(ab_setting_key)) {
                Object tempValue = settings.get(ab_setting_key);
                if (tempValue != null) {
                    ExperimentHelper.prefetch(ab_setting_key);
                    jsonObject.put("ab_setting_value", tempValue);
                }
            }

            if (callback != null) {
                callback.callback(BridgeResult.createSuccessResult(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBuilder.report("ttcjpay.abTest", (Map) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Makes an HTTP request on the page's behalf and answers with the response JSON.
     */
    @BridgeMethod(name = "ttcjpay.request")
    public void request(@BridgeContext CaptureHandler callback,
                        @BridgeParam(name = "url") String url,
                        @BridgeParam(name = "method") String method,
                        @BridgeParam(name = "dataType") String datatype,
                        @BridgeParam(name = "params") String params,
                        @BridgeParam(name = "header") String header) {
        if (PatchProxy.proxy(new Object[]{callback, url, method, datatype, params, header}, this, patchRedirect, false, 516).isSupported) {
            return;
        }

        // URLs that are not http(s) answer at once with NetworkRequests.buildErrorResponse. Both
        // params and header must be JSON objects; if either fails to parse, no request is made and
        // the page is never answered.
        if (URLUtil.isNetworkUrl(url)) {
            try {
                JSONObject paramsObj = new JSONObject(params);
                JSONObject headerObj = new JSONObject(header);
                final Map<String, String> requestHeaders = new HashMap<String, String>();
                final HashMap<String, String> requestParams = new HashMap<String, String>();
                NetworkCallback networkCallback = new NetworkCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(JSONObject response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 444).isSupported) {
                            return;
                        }
                        callback.callback(BridgeResult.createSuccessResult(response));
                    }

                    @Override
                    public void onFailure(JSONObject error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 445).isSupported) {
                            return;
                        }
                        // Failures are also sent as success results carrying the error JSON, so
                        // the page tells the outcomes apart by the payload, not by the bridge
                        // status.
                        callback.callback(BridgeResult.createSuccessResult(error));
                    }

                };

                // Header and param values are turned into strings with optString, so nested
                // objects arrive as their JSON text.
                putJsonIntoMap(requestHeaders, headerObj);
                putJsonIntoMap(requestParams, paramsObj);

                // Any Cookie header sent by the page is removed. The SDK cookie is added only when
                // H5UrlChecker accepts the URL. x-from always marks the request as coming from H5,
                // and X-TT-ENV is added only when boeEnv is set.
                requestHeaders.remove("Cookie");
                if (H5UrlChecker.isValidUrl(url)) {
                    requestHeaders.put("Cookie", CJPayParamsUtils.getCookie());
                }
                requestHeaders.put("x-from", "H5");

                if (!TextUtils.isEmpty(CJPayHostInfo.boeEnv)) {
                    requestHeaders.put("X-TT-ENV", CJPayHostInfo.boeEnv);
                }

                // The method is compared case-insensitively. Any method other than get or post
                // sends nothing and leaves the page unanswered.
                if ("get".equalsIgnoreCase(method)) {
                    NetworkRequests.get(url, requestHeaders, networkCallback);
                } else if ("post".equalsIgnoreCase(method)) {
                    // For post, dataType "JSON" (exact case) sends the original params string as
                    // the body. Any other dataType sends the string map as form fields. A get
                    // request ignores params entirely.
                    if (TextUtils.equals("JSON", datatype)) {
                        NetworkRequests.postJson(url, null, requestHeaders, params, networkCallback);
                    } else {
                        NetworkRequests.post(url, requestParams, requestHeaders, networkCallback);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject responseObj = NetworkRequests.buildErrorResponse(url);
            callback.callback(BridgeResult.createSuccessResult(responseObj));
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        paramsMap.put("method", method);
        paramsMap.put("dataType", datatype);
        paramsMap.put("params", params);
        paramsMap.put("header", header);

        RequestBuilder.report("ttcjpay.request", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());

    }

    /**
     * Passes a method call to the host app. An empty method does nothing but report.
     */
    @BridgeMethod(name = "ttcjpay.callHostApp")
    public void callHostApp(@BridgeContext CaptureHandler callback,
                            @BridgeParam(name = "method") String method,
                            @BridgeParam(name = "data") String data) {
        if (PatchProxy.proxy(new Object[]{callback, method, data}, this, patchRedirect, false, 492).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(method)) {
            ((CJPayH5Activity) activity).setHostAppBridgeContext(callback);

            Map<String, String> params = new HashMap<>();
            params.put("method", method);
            if (!TextUtils.isEmpty(data)) {
                params.put("data", data);
            }
            // The handler is first parked on the activity through setHostAppBridgeContext, so the
            // host can answer the page later. Result 114 is then notified with method, plus data
            // when it is non-empty.
            CJPayCallBackCenter.getInstance().setResultCode(114).setCallBackInfo(params).notifyResult();

        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", method);
        paramsMap.put("data", data);
        RequestBuilder.report("ttcjpay.callHostApp", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Same status handling as goMerchant: service "60" stores 200, 201 or 202, and an empty
     * service stores the signed response. Unlike goMerchant it does not leave the page.
     */
    @BridgeMethod(name = "ttcjpay.notifyOrderResult")
    public void notifyOrderResult(@BridgeParam(name = "service") String service,
                                  @BridgeParam(name = "data") String data,
                                  @BridgeParam(name = "response") String response,
                                  @BridgeParam(name = "sign") String sign,
                                  @BridgeParam(name = "sign_type") String sign_type) {
        if (PatchProxy.proxy(new Object[]{service, data, response, sign, sign_type}, this, patchRedirect, false, 514).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(service)) {
            switch (service) {
                case "60":
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            switch (status) {
                                case "SUCCESS":
                                    CJPayCallBackCenter.getInstance().setResultCode(200);
                                    break;
                                case "PROCESSING":
                                case "REVIEWING":
                                    CJPayCallBackCenter.getInstance().setResultCode(201);
                                    break;
                                case "FAIL":
                                case "INIT":
                                case "REEXCHANGE":
                                case "TIMEOUT":
                                case "CLOSED":
                                    CJPayCallBackCenter.getInstance().setResultCode(202);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            Map<String, String> jsonToDataParams = new HashMap<>();
            jsonToDataParams.put("response", response);
            jsonToDataParams.put("sign", sign);
            jsonToDataParams.put("sign_type", sign_type);
            sendCallbackParams(jsonToDataParams);
        }

        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("data", data);
        params.put("response", response);
        params.put("sign", sign);
        params.put("sign_type", sign_type);

        RequestBuilder.report("ttcjpay.notifyOrderResult", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Posts the work to the main looper, so the report below is sent before the page is answered.
     * Empty data, or an empty Base64 encoding, returns without answering. The page's public_key is
     * used when non-empty; otherwise the key bytes from ScreenUtils.getPublicKey are used as a
     * String.
     */
    @BridgeMethod(name = "ttcjpay.encrypt")
    public void executeEncrypt(@BridgeContext final CaptureHandler callback,
                               @BridgeParam(name = "data") final String data,
                               @BridgeParam(name = "public_key") final String publicKey) {
        if (PatchProxy.proxy(new Object[]{callback, data, publicKey}, this, patchRedirect, false, 517).isSupported) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 446).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // errorCode is a one-element array that tfcc.a fills as an out value. The answer
                // below reads it after the call.
                int[] errorCode = new int[1];
                // The data is encoded with the platform default charset and NO_WRAP, so the text
                // passed on has no line breaks.
                String encodeData = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);

                if (TextUtils.isEmpty(encodeData)) {
                    return;
                }

                Tfcc tfcc = new Tfcc();
                String publicKeyString = !TextUtils.isEmpty(publicKey) ? publicKey : new String(ScreenUtils.getPublicKey());

                String timeseries = tfcc.a(publicKeyString, encodeData, errorCode);
                // The returned text is made URL-safe: '+' becomes '-', '/' becomes '_', and every
                // '=' is removed. For example, "ab+/c=" becomes "ab-_c".
                timeseries = timeseries.replace('+', '-').replace('/', '_').replaceAll("=", "");

                //构造返回的json
                JSONObject jsonObject = new JSONObject();

                try {
                    // code is 0 when the out value equals VXERR_OK, and the raw out value
                    // otherwise. An empty result is sent as an empty value string inside data.
                    if (errorCode[0] == Tfcc.VXErrorCode.VXERR_OK.toInt()) {
                        jsonObject.put("code", 0);
                    } else {
                        jsonObject.put("code", errorCode[0]);
                    }
                    JSONObject desObject = new JSONObject();
                    desObject.put("value", TextUtils.isEmpty(timeseries) ? "" : timeseries);

                    jsonObject.put("data", desObject);

                    callback.callback(BridgeResult.createSuccessResult(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        RequestBuilder.report("ttcjpay.encrypt", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Like executeEncrypt, runs on the main looper and returns without answering when data is
     * empty. It takes no key from the page and always uses ScreenUtils.getPublicKey.
     */
    @BridgeMethod(name = "ttcjpay.decrypt")
    public void executeDecrypt(@BridgeContext final CaptureHandler callback,
                               @BridgeParam(name = "data") final String data) {
        if (PatchProxy.proxy(new Object[]{callback, data}, this, patchRedirect, false, 475).isSupported) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 447).isSupported) {
                    return;
                }
                int[] errorCode = new int[1];

                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // Undoes the URL-safe form before calling tfcc.b: '-' back to '+', '_' back to
                // '/', then '=' until the length is a multiple of four. For example, a
                // 10-character input gains two '=' to reach 12.
                String timeseries = data.replace('-', '+').replace('_', '/');
                while (timeseries.length() % 4 != 0) {
                    timeseries += "=";
                }

                Tfcc tfcc = new Tfcc();
                String encodeData = tfcc.b(new String(ScreenUtils.getPublicKey()), timeseries, errorCode);

                //构造返回的json
                JSONObject jsonObject = new JSONObject();

                try {
                    // The answer has the same shape as in executeEncrypt: code 0 on VXERR_OK or
                    // the raw out value, and data.value holding the returned string or an empty
                    // one.
                    if (errorCode[0] == Tfcc.VXErrorCode.VXERR_OK.toInt()) {
                        jsonObject.put("code", 0);
                    } else {
                        jsonObject.put("code", errorCode[0]);
                    }
                    JSONObject desObject = new JSONObject();
                    desObject.put("value", TextUtils.isEmpty(encodeData) ? "" : encodeData);

                    jsonObject.put("data", desObject);

                    callback.callback(BridgeResult.createSuccessResult(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        RequestBuilder.report("ttcjpay.decrypt", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());

    }

    /**
     * Parks the handler on the host with setLoginBridgeContext so a later login result can answer
     * the page. It then notifies result 108 to the centre.
     */
    @BridgeMethod(name = "ttcjpay.login")
    public void loginFailure(@BridgeContext CaptureHandler callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 513).isSupported) {
            return;
        }
        webViewHost.setLoginBridgeContext(callback);
        CJPayCallBackCenter.getInstance().setResultCode(108).notifyResult();
        RequestBuilder.report("ttcjpay.login", (Map) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Opens the system settings screen. The page is not answered.
     */
    @BridgeMethod(name = "ttcjpay.goSettings")
    public void goSettings(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 457).isSupported) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
        RequestBuilder.report("ttcjpay.goSettings", (Map) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Answers with process_id, create_time and process_info from the integrated counter service.
     * If the service is missing, it returns early with no answer and no report.
     */
    @BridgeMethod(name = "ttcjpay.payInfo")
    public void payInfo(@BridgeContext CaptureHandler callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 526).isSupported) {
            return;
        }

        ICJPayIntegratedCounterService service = CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class);
        if (service == null) {
            return;
        }
        CJPayProcessInfoBean processInfoBean = service.getProcessInfo();
        JSONObject jsonRet = new JSONObject();
        try {
            jsonRet.put("process_id", processInfoBean.processId);
            jsonRet.put("create_time", processInfoBean.createTime);
            // process_info is encoded with URL_SAFE and NO_WRAP, so it can travel in a URL without
            // padding problems or line breaks.
            jsonRet.put("process_info", Base64.encodeToString(processInfoBean.processInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
            if (callback != null) {
                callback.callback(BridgeResult.createSuccessResult(jsonRet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBuilder.report("ttcjpay.payInfo", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Needs both url and referer; otherwise it only reports. The page opens hidden in a
     * transparent activity. The handler is parked on the activity's wxH5PayBridgeContext so the
     * result can answer the page later.
     */
    @BridgeMethod(name = "ttcjpay.requestWXH5Payment")
    public void requestWXH5Payment(@BridgeContext CaptureHandler callback,
                                   @BridgeParam(name = "url") String url,
                                   @BridgeParam(name = "referer") String referer) {
        if (PatchProxy.proxy(new Object[]{callback, url, referer}, this, patchRedirect, false, 473).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(referer)) {
            // The redirect is joined with "&", so url is expected to already carry a query. For
            // example, url "p?x=1" and referer "r" give "p?x=1&redirect_url=" plus
            // "r/ttcjpay/wxh5pay/result" URL-encoded.
            String newUrl = url + "&redirect_url=" + URLEncoder.encode(referer + "/ttcjpay/wxh5pay/result");
            ICJPayH5Service cjH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (cjH5Service != null) {
                cjH5Service.startH5(new H5ParamBuilder().setContext(activity)
                        .setUrl(newUrl)
                        .setNeedTransparentActivity(true)
                        .setScreenType(0)
                        .setReferer(referer)
                        .setHideWebView(true)
                        .setNavigationBarColor("")
                        .setHostInfo(CJPayHostInfo.toJson(webViewHost.getHostInfo())));
            }
            ((CJPayH5Activity) activity).wxH5PayBridgeContext = callback;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        paramsMap.put("referer", referer);
        RequestBuilder.report("ttcjpay.requestWXH5Payment", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Always answers {"code": 0}, telling the page that file handling is available.
     */
    @BridgeMethod(name = "ttcjpay.supportFile")
    public void supportFile(@BridgeContext CaptureHandler callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 521).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(BridgeResult.createSuccessResult(jsonObject));

        RequestBuilder.report("ttcjpay.supportFile", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Answers with the code and message entries from the map the host's setTitle returns. If that
     * map is null, the exception is caught and an empty object is sent.
     */
    @BridgeMethod(name = "ttcjpay.setTitle")
    public void setWebViewText(@BridgeContext CaptureHandler callback,
                               @BridgeParam(name = "title") String title,
                               @BridgeParam(name = "subTitle") String subTitle) {
        if (PatchProxy.proxy(new Object[]{callback, title, subTitle}, this, patchRedirect, false, 488).isSupported) {
            return;
        }
        Map<String, String> content = webViewHost.setTitle(title, subTitle);
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", content.get("code"));
            jo.put("message", content.get("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.callback(BridgeResult.createSuccessResult(jo));

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", title);
        paramsMap.put("subTitle", subTitle);

        RequestBuilder.report("ttcjpay.setTitle", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Runs authorization only when ICJPayAliPaymentService is registered and infoStr is non-empty.
     * Otherwise the page gets an error result.
     */
    @BridgeMethod(name = "ttcjpay.authAlipay")
    public void authAlipay(@BridgeContext CaptureHandler callback, @BridgeParam(name = "infoStr") String infoStr) {
        if (PatchProxy.proxy(new Object[]{callback, infoStr}, this, patchRedirect, false, 461).isSupported) {
            return;
        }
        Log.e("authAlipay", "jsb call authAlipay");
        if (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class)
                != null && !TextUtils.isEmpty(infoStr)) {
            // The same registered service is used through ICJPayAlipayAuthService. Authorization
            // runs on the handler's activity, and every entry of the result map is copied into the
            // answer.
            ICJPayAlipayAuthService service = (ICJPayAlipayAuthService) CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class);
            service.authAlipay(callback.getActivity(), infoStr, true, new TTCJPayAlipayAuthCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAuthResult(Map<String, String> params) {
                    if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 448).isSupported) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        Log.e("authAlipay", "jsb result: " + jsonObject.toString());
                        callback.callback(BridgeResult.createSuccessResult(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("authAlipay", "jsb failed");
                        callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
                    }
                }
            });
        } else {
            Log.e("authAlipay", "jsb can't trigger");
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("infoStr", infoStr);
        RequestBuilder.report("ttcjpay.authAlipay", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Shows message as a toast on the activity. The page is not answered.
     */
    @BridgeMethod(name = "ttcjpay.showToast")
    public void showToast(@BridgeContext CaptureHandler callback, @BridgeParam(name = "message") String message) {
        if (PatchProxy.proxy(new Object[]{callback, message}, this, patchRedirect, false, 477).isSupported) {
            return;
        }
        ScreenUtils.showToast(activity, message);

        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        RequestBuilder.report("ttcjpay.showToast", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Turns params into a string map and sets it as the request params on a copy of the host info.
     * Invalid JSON opens nothing and only reports. goWithdraw and goMyBankCard follow the same
     * steps with their own services.
     */
    @BridgeMethod(name = "ttcjpay.goRecharge")
    public void goRecharge(@BridgeContext CaptureHandler callback, @BridgeParam(name = "params") String params) {
        if (PatchProxy.proxy(new Object[]{callback, params}, this, patchRedirect, false, 528).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> stringParams = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    stringParams.put((String) key, jsonObject.optString((String) key));
                }

                CJPayHostInfo hostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
                hostInfo.setRequestParams(stringParams);
                // If the activity, those request params or the copied risk info is missing, result
                // 112 is notified instead of opening the page. A missing recharge service opens
                // nothing and notifies nothing.
                if (activity == null || hostInfo.getRequestParams() == null || hostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyResult();
                } else {

                    ICJPayRechargeService mICJPayRechargeService = CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class);
                    if (mICJPayRechargeService != null) {
                        mICJPayRechargeService.startCJPayRechargeActivity(activity, CJPayHostInfo.toJson(hostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        RequestBuilder.report("ttcjpay.goRecharge", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Same flow as goRecharge, including the 112 result on missing data, but launches the withdraw
     * service.
     */
    @BridgeMethod(name = "ttcjpay.goWithdraw")
    public void goWithdraw(@BridgeContext CaptureHandler callback, @BridgeParam(name = "params") String params) {
        if (PatchProxy.proxy(new Object[]{callback, params}, this, patchRedirect, false, 510).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> stringParams = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    stringParams.put((String) key, jsonObject.optString((String) key));
                }

                CJPayHostInfo hostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
                hostInfo.setRequestParams(stringParams);
                if (activity == null || hostInfo.getRequestParams() == null || hostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyResult();
                } else {

                    ICJPayWithdrawService mICJPayWithdrawService = CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class);
                    if (mICJPayWithdrawService != null) {
                        mICJPayWithdrawService.startCJPayWithdrawActivity(activity, CJPayHostInfo.toJson(hostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        RequestBuilder.report("ttcjpay.goWithdraw", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Same flow as goRecharge, but launches the front my-bank-card service.
     */
    @BridgeMethod(name = "ttcjpay.goMyBankCard")
    public void goMyBankCard(@BridgeContext CaptureHandler callback, @BridgeParam(name = "params") String params) {
        if (PatchProxy.proxy(new Object[]{callback, params}, this, patchRedirect, false, 511).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> stringParams = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    stringParams.put((String) key, jsonObject.optString((String) key));
                }

                CJPayHostInfo hostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
                hostInfo.setRequestParams(stringParams);
                if (activity == null || hostInfo.getRequestParams() == null || hostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyResult();
                } else {

                    ICJPayFrontMyBankCardService mICJPayFrontMyBankCardService = CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
                    if (mICJPayFrontMyBankCardService != null) {
                        mICJPayFrontMyBankCardService.startFrontMyBankCard(activity, CJPayHostInfo.toJson(hostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        RequestBuilder.report("ttcjpay.goMyBankCard", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Adds the fullpage and device_info query parameters unless the URL already has them. For
     * example, "a/b?x=1" with pageType 1 gets "&fullpage=1&device_info=...". A URL with no query
     * parameters, such as "a/b", goes to appendFullPageAndDeviceInfo. An empty URL is returned
     * unchanged.
     */
    private String appendFullPageParams(String url, int pageType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Integer(pageType)}, this, patchRedirect, false, 519);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder(url);
        Uri uri;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null && !keys.isEmpty()) {
                // An existing fullpage is kept as the page set it. pageType is used only when the
                // key is absent.
                if (!keys.contains("fullpage")) {
                    sb.append(url.contains("?") ? "&" : "?")
                            .append("fullpage")
                            .append("=")
                            .append(pageType);
                }
                // device_info always starts with "&" because this branch runs only when the URL
                // already has query parameters.
                if (!keys.contains("device_info")) {
                    sb.append("&")
                            .append("device_info")
                            .append("=")
                            .append(buildDeviceInfoParam(pageType));
                }
            } else {
                sb = appendFullPageAndDeviceInfo(url, pageType);
            }
        }
        return sb.toString();
    }

    /**
     * Returns URL-safe Base64 of {"statusbar_height": h}, where h is the status bar height in dp.
     * pageType is not used. A null activity or any error returns an empty string.
     */
    private String buildDeviceInfoParam(int pageType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(pageType)}, this, patchRedirect, false, 498);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String deviceInfoParam = "";
        try {
            if (activity != null) {
                int statusBarHeight = CJPayStatusBarUtils.getStatusBarHeight(activity);
                JSONObject deviceInfoJson = new JSONObject();
                // Dividing pixels by density gives dp, and the cast drops any fraction. For
                // example, 72 px at density 3.0 gives 24, and 75 px gives 25.
                deviceInfoJson.put("statusbar_height", (int) (statusBarHeight / activity.getResources().getDisplayMetrics().density));
                deviceInfoParam = toUrlSafeBase64(Base64.encodeToString(deviceInfoJson.toString().getBytes(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfoParam;
    }

    /**
     * Used when no query parameters were found. A URL ending in a bare "?" still contains "?", so
     * "a/b?" becomes "a/b?&fullpage=...&device_info=...".
     */
    private StringBuilder appendFullPageAndDeviceInfo(String url, int pageType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Integer(pageType)}, this, patchRedirect, false, 462);
        if (proxyResult.isSupported) {
            return (StringBuilder) proxyResult.result;
        }

        return new StringBuilder(url)
                .append(url.contains("?") ? "&" : "?")
                .append("fullpage")
                .append("=")
                .append(pageType)
                .append("&")
                .append("device_info")
                .append("=")
                .append(buildDeviceInfoParam(pageType));
    }

    /**
     * Applies the same URL-safe mapping as the encrypt result. Null or empty input is returned as
     * it is.
     */
    private String toUrlSafeBase64(String base64) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{base64}, this, patchRedirect, false, 518);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return !TextUtils.isEmpty(base64) ? base64.replace('+', '-').replace('/', '_')
                .replaceAll("=", "") : base64;
    }

    /**
     * Copies each key with its optString value, replacing keys already in the map. A null map or
     * object does nothing. An error stops the copy silently and keeps the keys added so far.
     */
    private void putJsonIntoMap(Map<String, String> map, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{map, jsonObject}, this, patchRedirect, false, 500).isSupported) {
            return;
        }
        if (jsonObject != null && map != null) {
            try {
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    map.put((String) key, jsonObject.optString((String) key));
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Turns fingerprint payment on when open is "1" and off for any other value, through
     * ICJPayFingerprintService. Without that service the page gets no answer, but the call is
     * still reported.
     */
    @BridgeMethod(name = "ttcjpay.switchBioPaymentState")
    public void switchBioPaymentState(@BridgeContext CaptureHandler callback,
                                      @BridgeParam(name = "appId") String appId,
                                      @BridgeParam(name = "signType") String signType,
                                      @BridgeParam(name = "sign") String sign,
                                      @BridgeParam(name = "uid") String uid,
                                      @BridgeParam(name = "merchantId") String merchantId,
                                      @BridgeParam(name = "did") String did,
                                      @BridgeParam(name = "timestamp") String timestamp,
                                      @BridgeParam(name = "open") String open,
                                      @BridgeParam(name = "member_biz_order_no") String memberBizOrderNo,
                                      @BridgeParam(name = "verify_type") String verifyType,
                                      @BridgeParam(name = "verify_info") String verifyInfo) {
        if (PatchProxy.proxy(new Object[]{callback, appId, signType, sign, uid, merchantId, did, timestamp, open, memberBizOrderNo, verifyType, verifyInfo}, this, patchRedirect, false, 502).isSupported) {
            return;
        }
        ICJPayFingerprintService fingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            cjPayHostInfo.merchantId = merchantId;
            cjPayHostInfo.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                // Non-empty uid and did are written to the static CJPayHostInfo fields, changing
                // global values seen by later calls. Merchant and app ids go only into the local
                // copy.
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }
            JSONObject verifyJson = null;
            // verify_info that is not valid JSON passes null to openFingerprint instead of failing
            // the call.
            if (!TextUtils.isEmpty(verifyInfo)) {
                try {
                    verifyJson = new JSONObject(verifyInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ICJPayFingerprintSwitchCallback webCallback = new ICJPayFingerprintSwitchCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(boolean isSuccess, boolean isOpen, String info, int style) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Byte(isOpen ? (byte) 1 : (byte) 0), info, new Integer(style)}, this, patchRedirect, false, 449).isSupported) {
                        return;
                    }
                    JSONObject retObject = new JSONObject();
                    try {
                        // The answer holds code "0" on success or "1" on failure, bioPaymentState
                        // "1" when open, and style as given. msg is a success text for the new
                        // state. On failure, msg is info when it is non-empty; otherwise it is the
                        // open-failed text when isOpen is false and the close-failed text when it
                        // is true.
                        retObject.put("code", isSuccess ? "0" : "1");
                        retObject.put("bioPaymentState", isOpen ? "1" : "0");
                        retObject.put("style", style);
                        if (isSuccess) {
                            if (isOpen) {
                                retObject.put("msg", activity.getString(CJPayH5Strings.cj_pay_fingerprint_open_success));
                            } else {
                                retObject.put("msg", activity.getString(CJPayH5Strings.cj_pay_fingerprint_close_success));
                            }
                        } else {
                            if (TextUtils.isEmpty(info)) {
                                if (!isOpen) {
                                    retObject.put("msg", activity.getString(CJPayH5Strings.cj_pay_fingerprint_open_failed));
                                } else {
                                    retObject.put("msg", activity.getString(CJPayH5Strings.cj_pay_fingerprint_close_failed));
                                }
                            } else {
                                retObject.put("msg", info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.callback(BridgeResult.createSuccessResult(retObject));
                }
            };
            if ("1".equals(open)) {
                // Only the open path passes the order number, verify type and parsed verify info.
                // The close path needs just the uid and the host info.
                fingerprintService.openFingerprint(callback.getActivity(), uid, webCallback, CJPayHostInfo.toJson(cjPayHostInfo), memberBizOrderNo, verifyType, verifyJson);
            } else {
                fingerprintService.closeFingerprint(callback.getActivity(), uid, CJPayHostInfo.toJson(cjPayHostInfo), webCallback);
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("signType", signType);
        paramsMap.put("sign", sign);
        paramsMap.put("uid", uid);
        paramsMap.put("merchantId", merchantId);
        paramsMap.put("did", did);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("open", open);
        paramsMap.put("member_biz_order_no", memberBizOrderNo);
        paramsMap.put("verify_type", verifyType);
        paramsMap.put("verify_info", verifyInfo);

        RequestBuilder.report("ttcjpay.switchBioPaymentState", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Without the fingerprint service the page gets no answer. Like switchBioPaymentState, this
     * writes non-empty uid and did into the static CJPayHostInfo fields.
     */
    @BridgeMethod(name = "ttcjpay.bioPaymentShowState")
    public void bioPaymentShowState(@BridgeContext final CaptureHandler callback,
                                    @BridgeParam(name = "appId") String appId,
                                    @BridgeParam(name = "signType") String signType,
                                    @BridgeParam(name = "sign") String sign,
                                    @BridgeParam(name = "uid") String uid,
                                    @BridgeParam(name = "merchantId") String merchantId,
                                    @BridgeParam(name = "did") String did,
                                    @BridgeParam(name = "timestamp") String timestamp,
                                    @BridgeParam(name = "onlyReturnDeviceType") boolean onlyReturnDeviceType) {
        if (PatchProxy.proxy(new Object[]{callback, appId, signType, sign, uid, merchantId, did, timestamp, new Byte(onlyReturnDeviceType ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 453).isSupported) {
            return;
        }
        ICJPayFingerprintService fingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            cjPayHostInfo.merchantId = merchantId;
            cjPayHostInfo.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }
            // The base answer always has show "1" and bioType "2". When the device has no usable
            // fingerprint, it also gets the not-available msg and style "2"; otherwise msg is
            // empty.
            final JSONObject retObjcet = new JSONObject();
            try {
                retObjcet.put("show", "1");
                retObjcet.put("bioType", "2");
                if (!ScreenUtils.isFingerprintAvailable(activity)) {
                    retObjcet.put("msg", activity.getString(CJPayH5Strings.cj_pay_fingerprint_not_available));
                    retObjcet.put("style", "2");
                } else {
                    retObjcet.put("msg", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With onlyReturnDeviceType the base answer is sent at once. Otherwise the switch
            // state is queried first and open "1" or "0" is added to the same object before
            // answering.
            if (onlyReturnDeviceType) {
                callback.callback(BridgeResult.createSuccessResult(retObjcet));
            } else {
                fingerprintService.queryFingerprintState(callback.getActivity(), uid, new ICJPayFingerprintStateCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onGetState(boolean isOpen) {
                        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 450).isSupported) {
                            return;
                        }
                        try {
                            retObjcet.put("open", isOpen ? "1" : "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        callback.callback(BridgeResult.createSuccessResult(retObjcet));
                    }
                }, CJPayHostInfo.toJson(cjPayHostInfo));
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("signType", signType);
        paramsMap.put("sign", sign);
        paramsMap.put("uid", uid);
        paramsMap.put("merchantId", merchantId);
        paramsMap.put("did", did);
        paramsMap.put("timestamp", timestamp);

        RequestBuilder.report("ttcjpay.bioPaymentShowState", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Records "cjpay_h5" + path as the activity's prefetch path. It then looks up a cached
     * response by that namespace, the path and the host of the activity's current URL.
     */
    @BridgeMethod(name = "ttcjpay.prefetchData")
    public void prefetchData(@BridgeContext CaptureHandler callback, @BridgeParam(name = "path") String path) {
        if (PatchProxy.proxy(new Object[]{callback, path}, this, patchRedirect, false, 494).isSupported) {
            return;
        }
        ((CJPayH5Activity) activity).setPrefetchPath("cjpay_h5" + path);
        String url = ((CJPayH5Activity) activity).getUrl();
        Uri uri = Uri.parse(url);
        // The URL's host is the lookup key. A URL with no host skips the lookup and leaves the
        // page unanswered.
        String cookie = uri.getHost();
        if (!TextUtils.isEmpty(cookie)) {
            H5PrefetchUtils.fetchCachedResponse("cjpay_h5", path, cookie, new PrefetchCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(JSONObject response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 451).isSupported) {
                        return;
                    }
                    // A missing cached response is answered with the error response built from
                    // path, so the page always gets a success-shaped result once the lookup runs.
                    if (response == null) {
                        JSONObject responseObj = NetworkRequests.buildErrorResponse(path);
                        callback.callback(BridgeResult.createSuccessResult(responseObj));
                    } else {
                        callback.callback(BridgeResult.createSuccessResult(response));
                    }
                }
            });
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("path", path);
        RequestBuilder.report("ttcjpay.prefetchData", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Only "card" and "id_card" start a scan; any other type is just reported. compress_size is
     * passed only to the id-card flow and is not reported.
     */
    @BridgeMethod(name = "ttcjpay.ocr")
    public void doOCR(@BridgeContext CaptureHandler callback,
                      @BridgeParam(name = "type") String type,
                      @BridgeParam(name = "merchant_id") String merchantId,
                      @BridgeParam(name = "app_id") String appId,
                      @BridgeParam(name = "rule") String rule,
                      @BridgeParam(name = "compress_size") int compressSize,
                      @BridgeParam(name = "track_base_param") String trackBaseParam) {
        if (PatchProxy.proxy(new Object[]{callback, type, merchantId, appId, rule, new Integer(compressSize), trackBaseParam}, this, patchRedirect, false, 487).isSupported) {
            return;
        }
        if ("card".equals(type)) {
            startCardOcr(callback, merchantId, appId, rule, trackBaseParam);
        } else if ("id_card".equals(type)) {
            startIdCardOcr(callback, merchantId, appId, compressSize, trackBaseParam);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("merchant_id", merchantId);
        paramsMap.put("app_id", appId);
        paramsMap.put("rule", rule);
        paramsMap.put("track_base_param", trackBaseParam);
        RequestBuilder.report("ttcjpay.ocr", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Without the OCR service nothing happens and the page is not answered.
     */
    private void startCardOcr(final CaptureHandler callback, String merchantId, String appId, String rule, String trackBaseParam) {
        if (PatchProxy.proxy(new Object[]{callback, merchantId, appId, rule, trackBaseParam}, this, patchRedirect, false, 530).isSupported) {
            return;
        }
        ICJPayOCRService ocrService = CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (ocrService == null) {
            return;
        }
        Map<String, String> riskInfo = null;
        if (webViewHost.getHostInfo() != null) {
            riskInfo = webViewHost.getHostInfo().getRiskInfoParams();
        }
        try {
            JSONObject customParam = new JSONObject();
            // The host's risk info is wrapped as risk_str inside the custom-params JSON string
            // that goes to the OCR service.
            customParam.put("risk_str", new JSONObject(riskInfo));
            ocrService.startOCR(activity, merchantId, appId, rule, trackBaseParam, customParam.toString(), CJPayHostInfo.toJson(webViewHost.getHostInfo()), new ICJPayServiceRetCallBack() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(String response, byte[] b) {
                    if (PatchProxy.proxy(new Object[]{response, b}, this, patchRedirect, false, 425).isSupported) {
                        return;
                    }
                    try {
                        JSONObject resultObject = new JSONObject(response);
                        String code = resultObject.optString("type");
                        String result = resultObject.optString("result");
                        String path = resultObject.optString("cropped_img");
                        int cardType = resultObject.optInt("card_input_type");
                        JSONObject json = new JSONObject();
                        // The scan result's type field decides the answer. "0" returns data,
                        // cropped_img and the card type; "1" and "2" return only their code and
                        // type. Any other type, or a response that cannot be parsed, leaves the
                        // page unanswered.
                        if ("0".equals(code)) {
                            json.put("code", 0);
                            json.put("data", result);
                            json.put("cropped_img", path);
                            json.put("type", cardType);
                            callback.callback(BridgeResult.createSuccessResult(json));
                        } else if ("1".equals(code)) {
                            json.put("code", 1);
                            json.put("type", cardType);
                            callback.callback(BridgeResult.createSuccessResult(json));
                        } else if ("2".equals(code)) {
                            json.put("code", 2);
                            json.put("type", cardType);
                            callback.callback(BridgeResult.createSuccessResult(json));
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like startCardOcr, wraps risk info as risk_str and does nothing when the OCR service is
     * missing. compressSizeKb is passed through unchanged.
     */
    private void startIdCardOcr(final CaptureHandler callback, final String merchantId, final String appId, int compressSizeKb, String trackBaseParam) {
        if (PatchProxy.proxy(new Object[]{callback, merchantId, appId, new Integer(compressSizeKb), trackBaseParam}, this, patchRedirect, false, 470).isSupported) {
            return;
        }
        ICJPayOCRService ocrService = CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (ocrService == null) {
            return;
        }

        Map<String, String> riskInfo = null;
        if (webViewHost.getHostInfo() != null) {
            riskInfo = webViewHost.getHostInfo().getRiskInfoParams();
        }
        try {
            JSONObject customParam = new JSONObject();
            customParam.put("risk_str", new JSONObject(riskInfo));

            ocrService.startOCRForIdCard(activity, merchantId, appId, compressSizeKb, trackBaseParam, customParam.toString(), CJPayHostInfo.toJson(webViewHost.getHostInfo()), new ICJPayServiceRetCallBack() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(String type, byte[] b) {
                    if (PatchProxy.proxy(new Object[]{type, b}, this, patchRedirect, false, 426).isSupported) {
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject();
                        // The callback's string is the status itself: "0", "1" and "3" become
                        // numeric codes. Any other value still answers the page, with an empty
                        // object.
                        switch (type) {
                            case "0":
                                result.put("code", 0);
                                break;
                            case "1":
                                result.put("code", 1);
                                break;
                            case "3":
                                result.put("code", 3);
                                break;
                        }
                        callback.callback(BridgeResult.createSuccessResult(result));
                    } catch (Exception e) {

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only category is parsed, as the monitor JSON passed to onMonitor with the event. params and
     * metric are only reported. A category that is not JSON drops the monitor call silently.
     */
    @BridgeMethod(name = "ttcjpay.sendMonitor")
    public void sendMonitor(@BridgeContext CaptureHandler callback,
                            @BridgeParam(name = "event") String event,
                            @BridgeParam(name = "params") String params,
                            @BridgeParam(name = "category") String category,
                            @BridgeParam(name = "metric") String metric) {
        if (PatchProxy.proxy(new Object[]{callback, event, params, category, metric}, this, patchRedirect, false, 454).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(category);
            CJPayCallBackCenter.getInstance().onMonitor(event, jsonObject);
        } catch (Exception e) {

        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("event", event);
        paramsMap.put("params", params);
        paramsMap.put("category", category);
        paramsMap.put("metric", metric);

        RequestBuilder.report("ttcjpay.sendMonitor", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Runs face liveness through the centre's doFaceLive on the handler's activity, with scene,
     * ticket, mode and cert_app_id. The same map is used for the final report.
     */
    @BridgeMethod(name = "ttcjpay.faceVerification")
    public void faceVerification(@BridgeContext CaptureHandler callback,
                                 @BridgeParam(name = "scene") String scene,
                                 @BridgeParam(name = "ticket") String ticket,
                                 @BridgeParam(name = "mode") String mode,
                                 @BridgeParam(name = "cert_app_id") String cert_app_id) {
        if (PatchProxy.proxy(new Object[]{callback, scene, ticket, mode, cert_app_id}, this, patchRedirect, false, 533).isSupported) {
            return;
        }
        Map<String, String> metaParams = new HashMap<>();
        metaParams.put("scene", scene);
        metaParams.put("ticket", ticket);
        metaParams.put("mode", mode);
        metaParams.put("cert_app_id", cert_app_id);

        final TTCJPayDoFaceLive.TTCJPayFaceLiveCallback webCallback = new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResult(JSONObject jo) {
                if (PatchProxy.proxy(new Object[]{jo}, this, patchRedirect, false, 427).isSupported) {
                    return;
                }
                JSONObject resultObject = new JSONObject();
                try {
                    int errorCode = jo.optInt("errorCode");
                    String errMsg = jo.optString("errorMsg");

                    resultObject.put("code", errorCode);
                    resultObject.put("errMsg", errMsg);
                    resultObject.put("ticket", jo.optString("ticket"));
                    // faceData is jsonData.sdk_data, or empty when jsonData is absent. If jsonData
                    // exists but is not an object, the exception is swallowed: the fields set so
                    // far stay, the face_check_result report is skipped, and the partial object is
                    // still sent.
                    resultObject.put("faceData", jo.has("jsonData") ? jo.optJSONObject("jsonData").optString("sdk_data") : "");

                    HashMap<String, String> statusParams = new HashMap<String, String>();
                    statusParams.put("code", String.valueOf(errorCode));
                    statusParams.put("errMsg", errMsg);

                    // face_check_result records the numeric code and message from the liveness
                    // result, separate from the faceVerification report.
                    RequestBuilder.report("face_check_result", statusParams, webViewHost.getMerchantId(), webViewHost.getAppId());
                } catch (Exception e) {
                    // do nothing.
                }


                callback.callback(BridgeResult.createSuccessResult(resultObject));
            }
        };
        CJPayCallBackCenter.getInstance().doFaceLive(callback.getActivity(), metaParams, webCallback);

        RequestBuilder.report("ttcjpay.faceVerification", metaParams, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Reads page and tag from track_base_params, falling back to empty strings when they are
     * missing or the JSON is invalid. A missing login service returns early, without reporting.
     */
    @BridgeMethod(name = "ttcjpay.loginAPI")
    public void loginAPI(@BridgeContext CaptureHandler callback,
                         @BridgeParam(name = "merchant_id") String merchant_id,
                         @BridgeParam(name = "app_id") String app_id,
                         @BridgeParam(name = "tagAid") String tagAid,
                         @BridgeParam(name = "loginMode") String loginMode,
                         @BridgeParam(name = "loginExt") String loginExt,
                         @BridgeParam(name = "track_base_params") String track_base_params
    ) {
        if (PatchProxy.proxy(new Object[]{callback, merchant_id, app_id, tagAid, loginMode, loginExt, track_base_params}, this, patchRedirect, false, 483).isSupported) {
            return;
        }
        String page = "";
        String tag = "";
        try {
            JSONObject obj = new JSONObject(track_base_params);
            page = obj.optString("page", "");
            tag = obj.optString("tag", "");
        } catch (JSONException ignored) {
        }
        ICJPayLoginService service = CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class);
        if (service == null) {
            return;
        }

        // With tagAid, loginMode and a non-null loginExt, it runs senselessLogin; otherwise it
        // runs senselessCheckAndLogin. Both get the did and aid from CJPayHostInfo and the source
        // "H5".
        if (!TextUtils.isEmpty(tagAid) && !TextUtils.isEmpty(loginMode) && loginExt != null) {
            service.senselessLogin(activity, merchant_id, app_id, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, page, "H5", tag, new SenselessLoginCallback() {});
        } else {
            service.senselessCheckAndLogin(activity, merchant_id, app_id, CJPayHostInfo.did, CJPayHostInfo.aid, page, "H5", tag, new SenselessLoginCallback() {});
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("merchant_id", merchant_id);
        paramsMap.put("app_id", app_id);
        paramsMap.put("tagAid", tagAid);
        paramsMap.put("loginMode", loginMode);
        paramsMap.put("loginExt", loginExt);
        paramsMap.put("track_base_params", track_base_params);
        RequestBuilder.report("ttcjpay.loginAPI", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Starts real-name authentication with the page's merchant and app ids, theme, scene and
     * style, carried in both the params JSON and a copy of the host info. Without the service
     * nothing starts and the page gets no answer. style is passed on but not reported.
     */
    @BridgeMethod(name = "ttcjpay.CJAuth")
    public void authRealName(@BridgeContext final CaptureHandler callback,
                             @BridgeParam(name = "app_id") String appId,
                             @BridgeParam(name = "merchant_id") String merchantId,
                             @BridgeParam(name = "log_data") String logData,
                             @BridgeParam(name = "theme") String theme,
                             @BridgeParam(name = "scene") String scene,
                             @BridgeParam(name = "style") String style) {
        if (PatchProxy.proxy(new Object[]{callback, appId, merchantId, logData, theme, scene, style}, this, patchRedirect, false, 499).isSupported) {
            return;
        }
        if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
            JSONObject paramsObject = new JSONObject();
            try {
                paramsObject.put("merchantId", merchantId).put("appId", appId).put("theme", theme).put("scene", scene).put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CJPayHostInfo hostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            ICJPayRealNameAuthService service = CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class);
            service.startCJPayRealNameAuthActivity(callback.getActivity(), paramsObject.toString(), logData, new TTCJPayRealNameAuthCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAuthResult(TTCJPayRealNameAuthCallback.AuthResult type) {
                    if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 432).isSupported) {
                        return;
                    }
                    // Maps the auth outcome to a code: success 0, error 1, cancel 2, logged-out
                    // account 3, already authorized 4, no real name 5, query-info failure 6,
                    // anything else -1.
                    int code;
                    switch (type) {
                        case AUTH_SUCCESS:
                            code = 0;
                            break;
                        case AUTH_ERROR:
                            code = 1;
                            break;
                        case AUTH_CANCEL:
                            code = 2;
                            break;
                        case LOGOUT_ACCOUNT:
                            code = 3;
                            break;
                        case AUTHORIZED:
                            code = 4;
                            break;
                        case WITHOUT_REAL_NAME:
                            code = 5;
                            break;
                        case QUERY_AUTH_INFO_ERROR:
                            code = 6;
                            break;
                        default:
                            code = -1;
                            break;
                    }
                    JSONObject returnJson = new JSONObject();
                    try {
                        returnJson.put("code", code);
                        callback.callback(BridgeResult.createSuccessResult(returnJson));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
                    }
                }
            }, CJPayHostInfo.toJson(hostInfo));
        }


        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", appId);
        paramsMap.put("merchant_id", merchantId);
        paramsMap.put("log_data", logData);
        paramsMap.put("theme", theme);
        paramsMap.put("scene", scene);

        RequestBuilder.report("ttcjpay.CJAuth", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Runs the centre's general pay with a copy of the host info and the source "from_h5". Without
     * general pay there is neither an answer nor a report.
     */
    @BridgeMethod(name = "ttcjpay.ttpay")
    public void pay(@BridgeContext CaptureHandler callback,
                    @BridgeParam(name = "sdk_info") String sdkInfo,
                    @BridgeParam(name = "ext") String ext,
                    @BridgeParam(name = "service") int service,
                    @BridgeParam(name = "sub_way") String subWay,
                    @BridgeParam(name = "referer") String referer) {
        if (PatchProxy.proxy(new Object[]{callback, sdkInfo, ext, new Integer(service), subWay, referer}, this, patchRedirect, false, 509).isSupported) {
            return;
        }
        if (CJPayCallBackCenter.getInstance().getGeneralPay() != null) {
            CJPayCallBackCenter.getInstance().getGeneralPay().pay(callback.getActivity(), sdkInfo, service, subWay, referer, ext, "from_h5",
                    CJPayHostInfo.copy(webViewHost.getHostInfo()), new IGeneralPay.IGeneralPayCallback() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onResult(int code, String msg) {
                            if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, 433).isSupported) {
                                return;
                            }
                            try {
                                JSONObject returnObject = new JSONObject();
                                returnObject.put("code", code);
                                returnObject.put("msg", msg);
                                callback.callback(BridgeResult.createSuccessResult(returnObject));
                            } catch (Exception e) {
                                callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
                            }
                            // releaseAll on the centre runs after the page has been answered,
                            // whether building the answer succeeded or not.
                            CJPayCallBackCenter.getInstance().releaseAll();
                        }
                    });

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sdk_info", sdkInfo);
            paramsMap.put("ext", ext);
            paramsMap.put("service", String.valueOf(service));
            paramsMap.put("sub_way", subWay);
            paramsMap.put("referer", referer);

            RequestBuilder.report("ttcjpay.ttpay", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
        }
    }

    /**
     * Chains three steps, each needing a non-empty value: the current carrier, then the masked
     * phone, then the auth token. If every step succeeds, it answers result "1" with carrier,
     * maskPhone and token. An empty value at any step, or a missing carrier service, answers
     * result "0".
     */
    @BridgeMethod(name = "ttcjpay.getPhoneInfo")
    public void getPhoneInfo(@BridgeContext CaptureHandler callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 535).isSupported) {
            return;
        }
        ITTCJPayPhoneCarrierService service = CJPayCallBackCenter.getInstance().getPhoneCarrierService();
        // maskPhone is a one-element array so the innermost callback can read the value set by the
        // masked-phone callback.
        final String[] maskPhone = {""};

        if (service != null) {
            String carrier = service.getCurrentPhoneCarrier();
            if (!TextUtils.isEmpty(carrier)) {
                service.getMaskedPhoneInfo(new OnTTCJPayMaskedPhoneResult() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onResult(String s, String s1, String s2) {
                        if (PatchProxy.proxy(new Object[]{s, s1, s2}, this, patchRedirect, false, 435).isSupported) {
                            return;
                        }
                        if (!TextUtils.isEmpty(s)) {
                            maskPhone[0] = s;
                            service.getAuthToken(new OnTTCJPayAuthTokenResult() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void onResult(String s0, String s1, String s2, String s3) {
                                    if (PatchProxy.proxy(new Object[]{s0, s1, s2, s3}, this, patchRedirect, false, 434).isSupported) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(s0)) {
                                        callback.callback(BridgeResult.createSuccessResult(buildPhoneInfoJson(carrier, maskPhone[0], s0)));
                                    } else {
                                        respondEmptyPhoneResult(callback);
                                    }
                                }
                            });
                        } else {
                            respondEmptyPhoneResult(callback);
                        }
                    }
                });
            } else {
                respondEmptyPhoneResult(callback);
            }
        } else {
            respondEmptyPhoneResult(callback);
        }

        RequestBuilder.report("ttcjpay.getPhoneInfo", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Tells the host to block the native back action for this page. The page is not answered.
     */
    @BridgeMethod(name = "ttcjpay.blockNativeBack")
    public void blockNativeBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 485).isSupported) {
            return;
        }
        webViewHost.blockNativeBack();
        RequestBuilder.report("ttcjpay.blockNativeBack", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.updatePayTypeInfo")
    public void updatePayTypeInfo(@BridgeParam(name = "default_pay_channel") String defaultChannelInfo,
                                  @BridgeParam(name = "pay_channels") String payChannelsInfo,
                                  @BridgeParam(name = "app_id") String appId,
                                  @BridgeParam(name = "merchant_id") String merchantId) {

    }

    /**
     * Runs independent signing with the host's app and merchant ids and answers with code and msg.
     * Without ICJPayAliPaymentService the page is not answered, but the call is reported.
     */
    @BridgeMethod(name = "ttcjpay.signAlipay")
    public void signAliPay(@BridgeContext CaptureHandler callback, @BridgeParam(name = "sign_params") String signParams) {
        if (PatchProxy.proxy(new Object[]{callback, signParams}, this, patchRedirect, false, 505).isSupported) {
            return;
        }
        ICJPayAliPaymentService aliPaymentService = CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class);
        if (aliPaymentService != null) {
            aliPaymentService.independentSign(activity, signParams, webViewHost.getAppId(), webViewHost.getMerchantId(), new ICJPayAliPaymentService.OnSignResultCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, 436).isSupported) {
                        return;
                    }
                    try {
                        JSONObject returnObject = new JSONObject();
                        returnObject.put("code", code);
                        returnObject.put("msg", msg);
                        callback.callback(BridgeResult.createSuccessResult(returnObject));
                    } catch (Exception e) {
                        callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
                    }

                }
            });
        }


        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sign_params", signParams);
        RequestBuilder.report("ttcjpay.signAlipay", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * If the H5 service is missing or url is empty, it answers with an error. Otherwise it opens
     * the face page with history disabled and the entry source "face_plus_from_h5".
     */
    @BridgeMethod(name = "ttcjpay.facepp")
    public void doFaceWithKS(@BridgeContext CaptureHandler callback, @BridgeParam(name = "url") String url, @BridgeParam(name = "return_url") String return_url) {
        if (PatchProxy.proxy(new Object[]{callback, url, return_url}, this, patchRedirect, false, 495).isSupported) {
            return;
        }
        ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service == null || TextUtils.isEmpty(url)) {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
        } else {
            // The handler is registered under "ttcjpay.facepp" before the page opens, so a result
            // from that page can be routed back to this caller. return_url travels as an extended
            // parameter.
            FacePpJsbHandler.INSTANCE.register("ttcjpay.facepp", callback);
            HashMap<String, String> params = new HashMap<>();
            params.put("return_url", return_url);
            h5Service.startH5(new H5ParamBuilder().setContext(callback.getActivity())
                    .setUrl(url)
                    .setTitle(activity.getString(CJPayH5Strings.cj_pay_face_verify_title))
                    .setDisableH5History(true)
                    .setEnterFrom("face_plus_from_h5")
                    .setExtendParams(params));
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        paramsMap.put("return_url", return_url);

        RequestBuilder.report("ttcjpay.facepp", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Passes the load status code, URL and error message to the host's onPageStatus. The page is
     * not answered.
     */
    @BridgeMethod(name = "ttcjpay.sendPageStatus")
    public void sendPageStatus(@BridgeContext CaptureHandler callback, @BridgeParam(name = "code") int code, @BridgeParam(name = "url") String loadingUrl, @BridgeParam(name = "err_msg") String errorMsg) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(code), loadingUrl, errorMsg}, this, patchRedirect, false, 466).isSupported) {
            return;
        }
        webViewHost.onPageStatus(code, loadingUrl, errorMsg);
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put("url", loadingUrl);
        params.put("err_msg", errorMsg);
        RequestBuilder.report("ttcjpay.sendPageStatus", params, webViewHost.getMerchantId(), webViewHost.getAppId());

    }

    /**
     * Success shape for getPhoneInfo. result "1" means all three values were obtained.
     */
    private JSONObject buildPhoneInfoJson(String carrier, String phone, String token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{carrier, phone, token}, this, patchRedirect, false, 531);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", "1");
            jsonObject.put("carrier", carrier);
            jsonObject.put("maskPhone", phone);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Failure shape for getPhoneInfo: only result "0", still sent as a success result.
     */
    private void respondEmptyPhoneResult(CaptureHandler callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 493).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(BridgeResult.createSuccessResult(jsonObject));
    }

    /**
     * Replaces the centre's callback info with the given map without notifying. goMerchant and
     * notifyOrderResult use it for the signed response.
     */
    public void sendCallbackParams(Map<String, String> param) {
        if (PatchProxy.proxy(new Object[]{param}, this, patchRedirect, false, 468).isSupported) {
            return;
        }
        CJPayCallBackCenter.getInstance().setCallBackInfo(param);
    }

    /**
     * Passes scene to MetasecReporter.report. The page is not answered.
     */
    @BridgeMethod(name = "ttcjpay.sendDeviceInfo")
    public void sendDeviceInfo(@BridgeContext CaptureHandler callback, @BridgeParam(name = "scene") String scene) {
        if (PatchProxy.proxy(new Object[]{callback, scene}, this, patchRedirect, false, 522).isSupported) {
            return;
        }
        MetasecReporter.report(scene);

        Map<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);

        RequestBuilder.report("ttcjpay.sendDeviceInfo", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * h5 下载pdf文件
     *
     * @param callback    H5 jsb回调
     * @param downloadUrl pdf链接
     * @param fileName    pdf文件名
     */
    @BridgeMethod(name = "ttcjpay.downloadFile")
    public void downloadPdfFile(@BridgeContext final CaptureHandler callback, @BridgeParam(name = "download_url") final String downloadUrl, @BridgeParam(name = "file_name") final String fileName) {
        // Downloads a PDF, saves it to app storage and tries to open it with a viewer.
        if (PatchProxy.proxy(new Object[]{callback, downloadUrl, fileName}, this, patchRedirect, false, 508).isSupported) {
            return;
        }
        // The completion callback moves to the main looper, hides the loading shown by
        // downloadPdfToLocal, and answers code 0 on success or 1 on failure.
        final DownloadCallback downloadCallback = new DownloadCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDownloadFinished(final boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 438).isSupported) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 437).isSupported) {
                            return;
                        }
                        if (activity == null || activity.isFinishing()) {
                            //兜底，如果Activity不存在了直接返回
                            return;
                        }

                        webViewHost.hideLoading();
                        try {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("code", isSuccess ? 0 : 1);
                            callback.callback(BridgeResult.createSuccessResult(resultObject));
                        } catch (Exception e) {
                            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "error"));
                        }
                    }
                });
            }
        };

        // Only URLs accepted by H5UrlChecker go ahead; others get an error with the invalid-URL
        // text. From API 23 the write-storage runtime permission is checked and requested if
        // missing. Older versions download straight away.
        if (H5UrlChecker.isValidUrl(downloadUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = PermissionDispatcher.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission) {
                    downloadPdfToLocal(downloadUrl, fileName, downloadCallback);
                } else {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    String[] tips = new String[]{""};
                    PermissionDispatcher.getInstance().requestPermissions(activity, 1, permissions, tips, new PermissionDispatcher.PermissionCallback() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] resultPermissions, int[] grantResults) {
                            if (PatchProxy.proxy(new Object[]{new Integer(requestCode), resultPermissions, grantResults}, this, patchRedirect, false, 440).isSupported) {
                                return;
                            }
                            // Scans the paired results for the storage permission. Granted starts
                            // the download and returns; denied shows a toast and keeps scanning.
                            for (int i = 0; i < grantResults.length && i < resultPermissions.length; i++) {
                                int grantResult = grantResults[i];
                                if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, resultPermissions[i])) {
                                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                        downloadPdfToLocal(downloadUrl, fileName, downloadCallback);
                                        return;
                                    } else {
                                        ScreenUtils.showToast(activity, activity.getResources().getString(CJPayH5Strings.cj_pay_storage_permission_denied));
                                    }
                                }
                            }
                            // Reached on denial, or when the results do not include the storage
                            // permission. Either way the page receives code 1.
                            downloadCallback.onDownloadFinished(false);
                        }
                    });
                }
            } else {
                downloadPdfToLocal(downloadUrl, fileName, downloadCallback);
            }
        } else {
            callback.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, activity.getString(CJPayH5Strings.cj_pay_download_url_invalid)));
        }
        Map<String, String> params = new HashMap<>();
        params.put("download_url", downloadUrl);
        params.put("file_name", fileName);
        RequestBuilder.report("ttcjpay.downloadFile", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Shows loading, downloads url as a stream, then reads and writes it on CJPayThreadPool. A
     * network failure reports false through the same callback, which hides the loading again.
     */
    private void downloadPdfToLocal(String url, final String fileName, final DownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, fileName, callback}, this, patchRedirect, false, 501).isSupported) {
            return;
        }
        // The directory is taken from the activity when the download starts. If
        // getExternalFilesDir returns null, for example when external storage is unavailable, the
        // later write throws and the download is reported as failed.
        final File protocolDir = activity.getExternalFilesDir("protocol");
        webViewHost.showLoading();
        NetworkRequests.download(url, new NetworkStreamCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(final InputStream stream) {
                if (PatchProxy.proxy(new Object[]{stream}, this, patchRedirect, false, 443).isSupported) {
                    return;
                }
                // The whole body is read and written on CJPayThreadPool rather than on the thread
                // that delivers the stream.
                CJPayThreadPool.getInstance().execute(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 441).isSupported) {
                            return;
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            byte[] readByte = readAllBytes(stream);
                            if (!protocolDir.exists()) {
                                protocolDir.mkdir();
                            }

                            // 只取文件名部分，防止路径穿越写到目录之外
                            String fileNewName = fileName.isEmpty() ? System.currentTimeMillis() + "-协议.pdf" : new File(fileName).getName();

                            // An empty file_name gets a name built from the current time. A null
                            // file_name throws inside the try and is reported as a failure.
                            File file = new File(protocolDir + File.separator + fileNewName);
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(readByte);
                            // Both streams are closed here on success and again in finally.
                            // Closing an already closed stream has no effect, and finally also
                            // covers the failure paths.
                            fileOutputStream.close();
                            if (stream != null) {
                                stream.close();
                            }
                            // Success is reported before the file is opened, so the page gets code
                            // 0 even if no viewer can show the PDF.
                            callback.onDownloadFinished(true);

                            openPdfFile(file);
                        } catch (Throwable e) {
                            callback.onDownloadFinished(false);
                        } finally {
                            closeQuietly(fileOutputStream);
                            closeQuietly(stream);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 442).isSupported) {
                    return;
                }
                callback.onDownloadFinished(false);
            }
        });
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, keeping the whole body in memory. An empty
     * stream gives an empty array.
     */
    private byte[] readAllBytes(InputStream stream) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stream}, this, patchRedirect, false, 476);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        byte[] b = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        while ((len = stream.read(b)) != -1) {
            baos.write(b, 0, len);
        }
        baos.close();
        return baos.toByteArray();
    }

    /**
     * Closes the stream and ignores any error. A null argument is allowed and does nothing.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * pdf保存本地后，尝试打开pdf文件
     */
    private void openPdfFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 455).isSupported) {
            return;
        }

        // Does nothing if the file is missing. Any failure while starting the viewer, such as no
        // PDF viewer being installed, is swallowed.
        if (file.exists()) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // setFlags replaces any earlier flags with the read grant, and NEW_TASK is added
                // after it. The grant lets the receiving viewer read the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri uri = null;
                // From API 24 the file is shared through a FileProvider with authority package
                // name + ".ttcjpay.fileprovider", because file URIs passed to other apps are
                // rejected on those versions. Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authPrefix = activity.getPackageName() + ".ttcjpay.fileprovider";
                    uri = FileProvider.getUriForFile(activity, authPrefix, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/pdf");
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Passes everything to MediaBridge unchanged. compress_size is passed on but not reported.
     */
    @BridgeMethod(name = "ttcjpay.chooseMedia")
    public void chooseMedia(@BridgeContext CaptureHandler callback,
                            @BridgeParam(name = "camera_type") String cameraType,
                            @BridgeParam(name = "source_type") String sourceType,
                            @BridgeParam(name = "compress_size") int compressSize) {
        if (PatchProxy.proxy(new Object[]{callback, cameraType, sourceType, new Integer(compressSize)}, this, patchRedirect, false, 480).isSupported) {
            return;
        }
        MediaBridge.INSTANCE.chooseMedia(callback, cameraType, sourceType, compressSize);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("camera_type", cameraType);
        paramsMap.put("source_type", sourceType);
        RequestBuilder.report("ttcjpay.chooseMedia", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * compress_limit defaults to Integer.MAX_VALUE when the page leaves it out. All arguments go
     * to MediaBridge unchanged, and all of them are reported.
     */
    @BridgeMethod(name = "ttcjpay.uploadMedia")
    public void uploadMedia(@BridgeContext CaptureHandler callback,
                            @BridgeParam(name = "file_path") String filePath,
                            @BridgeParam(name = "header") String header,
                            @BridgeParam(name = "params") String params,
                            @BridgeParam(name = "public_key") String publicKey,
                            @BridgeParam(name = "compress_limit", defaultInt = Integer.MAX_VALUE) int compressLimit,
                            @BridgeParam(name = "url") String url) {
        if (PatchProxy.proxy(new Object[]{callback, filePath, header, params, publicKey, new Integer(compressLimit), url}, this, patchRedirect, false, 478).isSupported) {
            return;
        }
        MediaBridge.INSTANCE.uploadMedia(callback, filePath, header, params, publicKey, compressLimit, url);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("file_path", filePath);
        paramsMap.put("header", header);
        paramsMap.put("params", params);
        paramsMap.put("public_key", publicKey);
        paramsMap.put("compress_limit", String.valueOf(compressLimit));
        paramsMap.put("url", url);

        RequestBuilder.report("ttcjpay.uploadMedia", paramsMap, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * pdf文件下载回调
     */
    private interface DownloadCallback {
        /**
         * isSuccess is true only after the file has been fully written. The implementation in
         * downloadPdfFile turns it into code 0 or 1 for the page.
         */
        void onDownloadFinished(boolean isSuccess);
    }
}
