/*
 * Serializable, so the bean can travel as an Intent extra, as buildWebViewIntent does with it. An
 * http or https address is stored unchanged as the page; any other scheme, or none, fills the
 * fields from its query parameters. A missing or non-numeric number keeps the field's default, and
 * any extra parameters are appended to the resulting page url.
 */
package com.android.ttcjpaysdk.base.h5.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * How a cashier web page is to be shown. A web address is taken as the page itself; a cashier
 * scheme address carries the page in its "url" parameter and the display settings in the others.
 */
public class CJWebviewInfoBean implements Serializable {
    public String url = "";
    public String hostBackUrl = "";
    public int fullPage = 1;
    public int enableAnimation = 1;
    public boolean isNeedTransparant = false;
    public boolean isFromBanner = false;
    public int callbackId = -1;
    /** How the page looks: title bar, status bar, colours, back button, loading and font scaling. */
    public String title = "";
    public String backgroundColor = "";
    public String hideStatusBar = "0";
    public String statusBarTextStyle = "";
    public String backButtonColor = "";
    public String backButtonIcon = "";
    public String titleTextColor = "";
    public String titleBarBgColor = "";
    public String hideTitleBar = "0";
    public int canvasMode = 0;
    public int showLoading = 0;
    public int enableFontScale = 1;

    public CJWebviewInfoBean() {
    }

    public CJWebviewInfoBean(Uri uri) {
        this(uri, null);
    }

    /**
     * A null uri leaves every field at its default.
     */
    public CJWebviewInfoBean(Uri uri, Map<String, String> extraParams) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            url = uri.toString();
        } else {
            // Without a "url" parameter the page url is "", and the extra parameters below are
            // then skipped.
            url = valueOrEmpty(uri.getQueryParameter("url"));
            hostBackUrl = valueOrEmpty(uri.getQueryParameter("host_back_url"));
            // For example, fullpage=abc keeps the default 1, and fullpage=0 sets 0.
            fullPage = intOr(uri.getQueryParameter("fullpage"), fullPage);
            enableAnimation = intOr(uri.getQueryParameter("enable_animation"), enableAnimation);
            // Only the exact text "1" marks a page as modal.
            isNeedTransparant = "1".equals(uri.getQueryParameter("is_modal"));
            title = valueOrEmpty(uri.getQueryParameter("title"));
            backgroundColor = valueOrEmpty(uri.getQueryParameter("background_color"));
            // Parsed as a number and turned back into text, so "01" becomes "1" and "yes" becomes
            // "0".
            hideStatusBar = intOr(uri.getQueryParameter("hide_status_bar"), 0) + "";
            statusBarTextStyle = valueOrEmpty(uri.getQueryParameter("status_bar_text_style"));
            backButtonColor = valueOrEmpty(uri.getQueryParameter("back_button_color"));
            backButtonIcon = valueOrEmpty(uri.getQueryParameter("back_button_icon"));
            titleTextColor = valueOrEmpty(uri.getQueryParameter("title_text_color"));
            titleBarBgColor = valueOrEmpty(uri.getQueryParameter("title_bar_bg_color"));
            hideTitleBar = intOr(uri.getQueryParameter("hide_title_bar"), 0) + "";
            canvasMode = intOr(uri.getQueryParameter("canvas_mode"), canvasMode);
            showLoading = intOr(uri.getQueryParameter("show_loading"), showLoading);
        }
        // Extra parameters are added after any query the page url already has; a key already
        // present is appended again, not replaced.
        if (extraParams != null && !extraParams.isEmpty() && !TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
    }

    /** A modal page lies over the caller with a transparent background. */
    public boolean isModalView() {
        return isNeedTransparant;
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so a missing parameter also
     * gives the fallback.
     */
    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
