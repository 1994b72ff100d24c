package com.android.ttcjpaysdk.base.h5;

import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils;

/** Whether a url belongs to the payment server (its host or a sub-domain), so that it may get the cashier's cookie. */
public final class H5UrlChecker {
    private H5UrlChecker() {
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String own = CJPayParamsUtils.getHostDomain();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(own)
                || !("https".equals(uri.getScheme()) || "http".equals(uri.getScheme()))) {
            return false;
        }
        return host.equals(own) || host.endsWith("." + own);
    }
}
