/*
 * Shows a cert flow's web page in a WebView and reports the outcome back to that flow. onCreate
 * looks up the CertFlow named by the flow_id extra, applies theme colors and hands off to
 * loadPage. loadPage sets up the WebView once, builds a WebHelper and a WebViewClient, and loads
 * the web_url extra. The client logs load timestamps, adds environment headers in PPE and BOE, and
 * shows a blocking dialog when the main page fails. Unless WebHelper reports completion, onDestroy
 * sends its result, or the stored errorInfo, to the flow before tearing down the helper and
 * WebView.
 */
package com.ss.android.bytedcert.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.flow2.CertFlow;
import com.ss.android.bytedcert.model.CertParams;
import com.ss.android.bytedcert.utils.ActivityHelper;
import com.ss.android.bytedcert.utils.ScreenUtils;
import com.ss.android.bytedcert.web.WebHelper;
import com.ss.android.bytedcert.web.WebUtils;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.error.CertErrorInfo;

import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class SDKWebActivity extends BytedCertSdkActivity implements ActivityHelper.H5EventListener {
    /**
     * Passed to every PatchProxy.proxy call in the outer class; when a call reports isSupported,
     * that method returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private WebView webView = null;
    private WebHelper webHelper = null;
    private CertFlow certFlow;
    /**
     * When true, back presses go to WebHelper.goBack instead of closing the activity; it changes
     * only through setBackHandled.
     */
    private boolean backHandled = false;
    /**
     * Comes from the web_url extra; it is the page loaded and the reference page for the
     * isSamePage checks in the client.
     */
    private String webUrl;
    /**
     * Comes from the flow params' ticket; onH5Event closes the page only when a close_h5 event
     * carries this same value.
     */
    private String flowUrl;
    /**
     * Fallback result used by onDestroy when WebHelper supplies none; it becomes WEB_LOAD_ERROR
     * once the load-error dialog is dismissed.
     */
    private Pair<Integer,String> errorInfo = CertConstants.CertErrorCodes.DEFAULT_ERROR; //无错误回调时候的默认errorInfo

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 60362).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A recreated instance is closed instead of rebuilt, so the page is only ever loaded from
        // a fresh launch that carries the extras.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Portrait is requested on every API level except exactly Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        String flowId = intent.getStringExtra("flow_id");
        EventLogger model = com.ss.android.bytedcert.manager.CertManager.getInstance().getCertModel(flowId);
        // An unknown flow_id makes the lookup fail this check too, because instanceof is false for
        // null, so the activity closes before any view is set up.
        if (!(model instanceof CertFlow)) {
            finish();
            return;
        }
        certFlow = (CertFlow) model;
        //手动添加h5监听
        ActivityHelper.addH5Listener(this);
        setContentView(com.ss.android.bytedcert.ResourceIds.LayoutRes.activity_sdk_web);
        LinearLayout rootView = findViewById(com.ss.android.bytedcert.ResourceIds.IdRes.web_root);
        ThemeConfig themeConfig = com.ss.android.bytedcert.manager.CertManager.getInstance().getDetector(certFlow);
        ScreenUtils.setStatusBarColor(this, themeConfig.getScreenColor());
        ScreenUtils.setNavBarColor(this, themeConfig.getNavBarColor());
        int ideal = themeConfig.getScreenColor();
        // The root takes the same screen color as the status bar; loadPage makes the WebView
        // transparent so this color shows behind the page.
        rootView.setBackgroundColor(ideal);
        webUrl = intent.getStringExtra("web_url");
        CertParams params = certFlow.getFlowModel();
        // Without params flowUrl stays null, and onH5Event then matches only a close event whose
        // value is also null.
        if (null != params) {
            flowUrl = params.ticket;
        }
        loadPage(flowId);
    }

    private void loadPage(String flowId) {
        if (PatchProxy.proxy(new Object[]{flowId}, this, patchRedirect, false, 60368).isSupported) {
            return;
        }
        // Settings and the user agent are applied only on the first call; a later call reuses the
        // configured WebView.
        if (null == webView) {
            webView = findViewById(com.ss.android.bytedcert.ResourceIds.IdRes.web_view);
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            settings.setAllowFileAccess(false);
            settings.setSavePassword(false);
            //设置theme UA
            ThemeConfig themeConfig = com.ss.android.bytedcert.manager.CertManager.getInstance().getDetector(certFlow);
            // The theme marker is appended to the default user agent, so the page can read "
            // AppTheme/dark" or " AppTheme/light" while the browser identification stays intact.
            String ua = settings.getUserAgentString();
            if (themeConfig.isWebThemeMode()) {
                ua += " AppTheme/dark";
            } else {
                ua += " AppTheme/light";
            }
            settings.setUserAgentString(ua);
        }

        // The URL is saved before WebHelper is created and the page starts loading.
        WebUtils.saveWebUrl(webUrl);

        // The helper is created once per activity, but init runs on every loadPage call.
        if (null == webHelper) {
            webHelper = new WebHelper(this, webView, flowId);
        }
        webHelper.init();
        // Background color 0 and alpha 0 make the WebView fully transparent over the themed root.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageFinished(WebView webView, String s) {
                if(PatchProxy.proxy(new Object[]{webView, s}, this, patchRedirect, false, 60355).isSupported){
                    return;
                }
                // Only a finish of the main page counts; pages on another host or path never log
                // webview_did_load.
                if (isSamePage(webUrl, s)) {
                    CertParams params = certFlow.getFlowModel();
                    // Logging is skipped whenever the flow has no params or flowTimestamps already
                    // holds the key, so repeated finishes of the main page do not add the event
                    // again once it is there.
                    if (null != params && !params.flowTimestamps.containsKey("webview_did_load")) {
                        //存放webview_did_load日志
                        certFlow.logEvent("webview_did_load", "full_flow_timestamp");
                    }
                }

                super.onPageFinished(webView, s);
                // WebHelper is told after the default handling has run.
                webHelper.onPageFinished();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if(PatchProxy.proxy(new Object[]{webView, s, bitmap}, this, patchRedirect, false, 60354).isSupported){
                    return;
                }
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, s}, this, patchRedirect, false, 60361);
                if(proxyResult.isSupported) return (Boolean) proxyResult.result;

                // In PPE or BOE tryLoadWithHeaders loads the URL itself and returns true,
                // consuming the navigation; elsewhere the default decision applies.
                return (tryLoadWithHeaders(webView, s, null) || super.shouldOverrideUrlLoading(webView, s));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, request}, this, patchRedirect, false, 60356);
                if(proxyResult.isSupported) return (Boolean) proxyResult.result;

                // The request's own headers are passed along so they are merged with the
                // environment headers rather than dropped.
                return (tryLoadWithHeaders(webView, request.getUrl().toString(), request.getRequestHeaders()) || super.shouldOverrideUrlLoading(webView, request));
            }

            // Reloads the URL with environment headers added and reports true only in PPE or BOE;
            // any other environment type returns false so the WebView navigates normally.
            private boolean tryLoadWithHeaders(WebView view, String url, Map<String, String> headers) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, headers}, this, patchRedirect, false, 60360);
                if(proxyResult.isSupported) return (Boolean) proxyResult.result;

                if (UrlConstant.getEnvType() == ((UrlConstant.EnvType.PPE)) || UrlConstant.getEnvType() == ((UrlConstant.EnvType.BOE))) {
                    headers = com.ss.android.cert.manager.model.response.HttpRequestHelper.addEnvHeaders(headers);
                    view.loadUrl(url, headers);
                    return true;
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, request}, this, patchRedirect, false, 60358);
                if(proxyResult.isSupported) return (WebResourceResponse) proxyResult.result;

                if (UrlConstant.getEnvType() == ((UrlConstant.EnvType.PPE)) || UrlConstant.getEnvType() == ((UrlConstant.EnvType.BOE))) {
                   com.ss.android.cert.manager.model.response.HttpRequestHelper.addEnvHeaders(request.getRequestHeaders());
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(PatchProxy.proxy(new Object[]{view, errorCode, description, failingUrl}, this, patchRedirect, false, 60357).isSupported){
                    return;
                }
                // Only a failure whose URL shares webUrl's host and path raises the dialog; other
                // failing URLs go straight to the default handling.
                if (isSamePage(failingUrl, webUrl)) {
                    // The dialog is built and shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60353).isSupported){
                                return;
                            }
                            //显示错误弹窗
                            com.ss.android.bytedcert.dialog.CertDialog dialog = new com.ss.android.bytedcert.dialog.CertDialog(SDKWebActivity.this);
                            dialog.setMessage(CertConstants.CertErrorCodes.WEB_LOAD_ERROR.second);
                            dialog.setFirstButtonText(null);
                            dialog.setSecondButtonText(getString(android.R.string.ok));
                            dialog.setCancelable(false);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if(PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, 60352).isSupported){
                                        return;
                                    }
                                    // errorInfo is set before finish so that onDestroy reports
                                    // WEB_LOAD_ERROR instead of the default error.
                                    errorInfo = CertConstants.CertErrorCodes.WEB_LOAD_ERROR;
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    });
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Compares host and path only, ignoring scheme, port, query and fragment: two URLs on
            // one host and path that differ only in their query return true. A null or malformed
            // URL throws inside the try and yields false, so a null webUrl never matches.
            private boolean isSamePage(String url1, String url2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url1, url2}, this, patchRedirect, false, 60359);
                if(proxyResult.isSupported) return (Boolean) proxyResult.result;

                try {
                    URL uri1 = new URL(url1);
                    URL uri2 = new URL(url2);
                    return (TextUtils.equals(uri1.getHost(), uri2.getHost()) && TextUtils.equals(uri1.getPath(), uri2.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // The first load in PPE or BOE starts from a null header map that addEnvHeaders fills in;
        // other environments load without extra headers.
        if (UrlConstant.getEnvType() == ((UrlConstant.EnvType.PPE)) || UrlConstant.getEnvType() == ((UrlConstant.EnvType.BOE))) {

            webView.loadUrl(webUrl, com.ss.android.cert.manager.model.response.HttpRequestHelper.addEnvHeaders((Map<String,String>) null));

        } else {
            webView.loadUrl(webUrl);
        }
        //存放webview_start_load日志
        certFlow.logEvent("webview_start_load", "full_flow_timestamp");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 60364).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the helper exists; an activity that finished early in
        // onCreate has none.
        if (null != webHelper) {
            webHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60365).isSupported) {
            return;
        }
        super.onDestroy();
        ActivityHelper.removeH5Listener(this);
        if (null != webHelper) {
            // A completed helper skips reporting here; otherwise the flow receives both
            // notifyResult and applyResponse.
            if (!webHelper.isCompleted()) {
                JSONObject json = webHelper.getResultJson();
                // The fallback JSON carries error_code and error_msg from errorInfo:
                // DEFAULT_ERROR, or WEB_LOAD_ERROR if the load-error dialog was dismissed.
                if (null == json) {
                    json = new JSONObject();
                    try {
                        json.put("error_code", errorInfo.first);
                        json.put("error_msg", errorInfo.second);
                    } catch (Exception e) {
                    }
                }
                certFlow.notifyResult(json);
                // This local shadows the field, so the Pair is reached below through
                // this.errorInfo.
                CertErrorInfo errorInfo = webHelper.getErrorInfo();
                if (null == errorInfo) {
                    errorInfo = new CertErrorInfo();
                    errorInfo.setErrorCode(this.errorInfo.first);
                    errorInfo.setErrorMsg(this.errorInfo.second);
                }
                certFlow.applyResponse(errorInfo);
            }
            // The helper is released whether or not it completed, and the field is cleared so it
            // is not used again.
            webHelper.release();
            webHelper = null;
        }
        if (null != webView) {
            // Detaching both clients keeps WebView callbacks from reaching this activity during
            // teardown.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ViewParent parent = webView.getParent();
            // The WebView is removed from its parent before destroy; destroy runs only when that
            // parent is a ViewGroup, and any error it throws is ignored.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
                try {
                    webView.destroy();
                } catch (Throwable e) {
                }
            }
            webView = null;
        }
    }

    public void setBackHandled(boolean backHandled) {
        this.backHandled = backHandled;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60363).isSupported) {
            return;
        }
        // With backHandled set, back never closes the activity from here; if the helper is already
        // gone the press is ignored.
        if (backHandled) {
            if (null != webHelper) {
                webHelper.goBack();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60367).isSupported) {
            return;
        }
        super.finish();
    }

    //h5事件监听，用于关闭h5
    @Override
    public void onH5Event(ActivityHelper.H5Event h5Event) {
        if (PatchProxy.proxy(new Object[]{h5Event}, this, patchRedirect, false, 60366).isSupported) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so with a null flowUrl a close_h5 event with
        // a null value also closes the page.
        if (TextUtils.equals("close_h5", h5Event.name)) {
            if (TextUtils.equals(flowUrl, (String) h5Event.value)) {
                finish();
            }
        }
    }

}
