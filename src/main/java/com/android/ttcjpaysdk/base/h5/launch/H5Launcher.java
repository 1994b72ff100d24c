/*
 * Opens the SDK's H5 page activity for a URL or a prepared webview description, and lets the
 * receiving side route that launch to a callback. A Builder collects the context, URL, extra
 * parameters, host info, banner flag and callback id, and build copies them onto a launcher.
 * launch resolves a CJWebviewInfoBean, adds fullpage and device_info parameters to a modal page's
 * URL, starts the activity with the bean attached, and plays an enter animation.
 * dispatchSchemeIntent reads that bean back from an intent marked "isScheme" and passes it to the
 * H5PageCallback according to its view type.
 */
package com.android.ttcjpaysdk.base.h5.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.android.ttcjpaysdk.base.activity.ActivityAnimUtils;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.callback.H5PageCallback;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.statusbar.CJPayStatusBarUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class H5Launcher {
    private Context context;
    private boolean fromBanner;
    private H5PageCallback listener;
    private JSONObject hostInfo;
    private String url;
    private Map<String, String> extraParams;
    private CJWebviewInfoBean webviewInfo;
    /**
     * -1 means no id was given; the Builder forwards only other values, so an unset id reaches the
     * intent and the bean as -1.
     */
    private int callbackId = -1;

    public static class Builder {
        private Context context;
        private boolean fromBanner;
        private H5PageCallback listener;
        private JSONObject hostInfo;
        private String url;
        private Map<String, String> extraParams;
        private CJWebviewInfoBean webviewInfo;
        private int callbackId = -1;

        /**
         * Only non-null values and a callback id other than -1 are copied, so the launcher keeps
         * its defaults for the rest; fromBanner is always copied and defaults to false.
         */
        public H5Launcher build() {
            H5Launcher launcher = new H5Launcher();
            if (listener != null) {
                launcher.setListener(listener);
            }
            if (context != null) {
                launcher.setContext(context);
            }
            if (url != null) {
                launcher.setUrl(url);
            }
            if (extraParams != null) {
                launcher.setExtraParams(extraParams);
            }
            if (webviewInfo != null) {
                launcher.setWebviewInfo(webviewInfo);
            }
            if (hostInfo != null) {
                launcher.setHostInfo(hostInfo);
            }
            if (callbackId != -1) {
                launcher.setCallbackId(callbackId);
            }
            launcher.setFromBanner(fromBanner);
            return launcher;
        }

        public Builder setWebviewInfo(CJWebviewInfoBean bean) {
            this.webviewInfo = bean;
            return this;
        }

        public Builder setListener(H5PageCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHostInfo(JSONObject hostInfo) {
            this.hostInfo = hostInfo;
            return this;
        }

        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setFromBanner(boolean fromBanner) {
            this.fromBanner = fromBanner;
            return this;
        }

        public Builder setCallbackId(int callbackId) {
            this.callbackId = callbackId;
            return this;
        }
    }

    public void setWebviewInfo(CJWebviewInfoBean webviewInfo) {
        this.webviewInfo = webviewInfo;
    }

    public void setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public void setListener(H5PageCallback listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setFromBanner(boolean fromBanner) {
        this.fromBanner = fromBanner;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
     * such as an application context; setFlags replaces any flags already on the intent.
     */
    private void ensureNewTaskFlag(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public void launch() {
        CJWebviewInfoBean infoBean;
        // A non-empty url takes precedence and builds a fresh bean, ignoring any webviewInfo; with
        // neither, nothing is launched. A non-null context is required, because startActivity is
        // called on it.
        if (!TextUtils.isEmpty(this.url)) {
            infoBean = new CJWebviewInfoBean(Uri.parse(this.url), this.extraParams);
        } else {
            infoBean = this.webviewInfo;
            if (infoBean == null) {
                return;
            }
        }
        // When webviewInfo is used, this is the caller's own object, so the URL rewrite and the
        // banner and callback assignments below change it in place.
        CJWebviewInfoBean webviewInfoBean = infoBean;
        if (webviewInfoBean.isModalView()) {
            webviewInfoBean.url = buildModalUrl(this.context, webviewInfoBean.url, webviewInfoBean.fullPage);
        }
        webviewInfoBean.isFromBanner = this.fromBanner;
        webviewInfoBean.callbackId = this.callbackId;
        Intent intent = CJPayH5Activity.buildIntent(new H5ParamBuilder().setCallbackId(this.callbackId).setContext(this.context).setUrl(webviewInfoBean.url).setHostInfo(this.hostInfo).setHostBackUrl(webviewInfoBean.hostBackUrl));
        // The bean is stored under "webviewInfo" together with "isScheme", the same pair that
        // dispatchSchemeIntent checks and reads back.
        intent.putExtra("webviewInfo", webviewInfoBean);
        intent.putExtra("isScheme", true);
        if (this.context instanceof Activity) {
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ensureNewTaskFlag(this.context, intent);
        this.context.startActivity(intent);
        // Animations run only after startActivity and only for an Activity context; a modal view
        // animates only when enableAnimation is 1.
        if (webviewInfoBean.isModalView()) {
            if (webviewInfoBean.enableAnimation == 1) {
                Context currentContext = this.context;
                if (currentContext instanceof Activity) {
                    // fullPage 0 and 2 get the modal enter animation, 1 gets the page enter
                    // animation, and any other value gets none.
                    switch (webviewInfoBean.fullPage) {
                        case 0:
                        case 2:
                            ActivityAnimUtils.applyModalEnterAnimation((Activity) this.context);
                            break;
                        case 1:
                            ActivityAnimUtils.applyPageEnterAnimation((Activity) this.context);
                            break;
                    }
                }
            }
        } else if (this.context instanceof Activity) {
            ActivityAnimUtils.applyPageEnterAnimation((Activity) this.context);
        }
    }

    /**
     * Returns true only when the intent is marked "isScheme" and a listener is set; modal beans go
     * to handleModalView and the rest go to handleNormalView.
     */
    public boolean dispatchSchemeIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("isScheme", false)) {
            return false;
        }
        // Assumes the "webviewInfo" extra is present whenever "isScheme" is true, as launch writes
        // both together.
        CJWebviewInfoBean mWebInfoBean = (CJWebviewInfoBean) intent.getSerializableExtra("webviewInfo");
        if (this.listener != null) {
            if (mWebInfoBean.isModalView()) {
                this.listener.handleModalView(mWebInfoBean);
            } else {
                this.listener.handleNormalView(mWebInfoBean);
            }
            return true;
        }
        return false;
    }

    /**
     * Adds only the parameters the URL lacks. For example, with fullPage 1, "page?a=1" becomes
     * "page?a=1&fullpage=1&device_info=<encoded>", while "page?a=1&fullpage=0" keeps its fullpage
     * and gains only device_info. An empty URL is returned unchanged.
     */
    private String buildModalUrl(Context context, String originalUrl, int fullPage) {
        StringBuilder finalUrl = new StringBuilder(originalUrl);
        if (!TextUtils.isEmpty(originalUrl)) {
            Set<String> params = Uri.parse(originalUrl).getQueryParameterNames();
            // With no query parameters, the fallback appends both parameters, starting with "?"
            // unless the URL already contains one.
            if (params == null || params.isEmpty()) {
                finalUrl = buildFallbackUrl(context, originalUrl, fullPage);
            } else {
                if (!params.contains("fullpage")) {
                    finalUrl.append(!originalUrl.contains("?") ? "?fullpage=" : "&fullpage=").append(fullPage);
                }
                if (!params.contains("device_info")) {
                    finalUrl.append("&device_info=").append(buildDeviceInfo(context));
                }
            }
        }
        return finalUrl.toString();
    }

    /**
     * Returns a URL-safe Base64 form of a JSON object holding the status bar height. It returns an
     * empty string when the context is null or building the value throws, which leaves device_info
     * with no value.
     */
    private String buildDeviceInfo(Context context) {
        if (context != null) {
            try {
                JSONObject statusBarHeightInfo = new JSONObject();
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // Divides the pixel height by density to get dp, then truncates: 72 px at density
                // 3.0 gives 24, so the JSON is {"statusbar_height":24}.
                statusBarHeightInfo.put("statusbar_height", (int) (((float) CJPayStatusBarUtils.getStatusBarHeight(context)) / dm.density));
                // Flag 2 is Base64.NO_WRAP, so no line breaks end up inside the query value.
                return toUrlSafeBase64(Base64.encodeToString(statusBarHeightInfo.toString().getBytes(), 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private StringBuilder buildFallbackUrl(Context context, String originalUrl, int fullPage) {
        return new StringBuilder(originalUrl).append(!originalUrl.contains("?") ? "?fullpage=" : "&fullpage=").append(fullPage).append("&device_info=").append(buildDeviceInfo(context));
    }

    /**
     * Swaps '+' for '-' and '/' for '_' and drops '=' padding, so the value can sit in a query
     * string without escaping; null or empty input is returned as is.
     */
    private String toUrlSafeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return base64;
        }
        return base64.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }
}
