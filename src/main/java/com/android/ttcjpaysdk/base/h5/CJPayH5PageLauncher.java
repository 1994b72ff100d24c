/*
 * Routes a page request from a cashier page. The type "h5" goes to the ICJPayH5Service registered
 * with CJPayServiceManager, with the host info as JSON; any other type becomes an ACTION_VIEW
 * Intent for the url.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

/** Opens the page a cashier page asks for: "h5" in the cashier's web screen, any other type by its scheme. */
public final class CJPayH5PageLauncher {
    private CJPayH5PageLauncher() {
    }

    public static void openPage(Activity activity, String gotoType, String url, CJPayHostInfo hostInfo) {
        if (activity == null) {
            return;
        }
        if ("h5".equals(gotoType)) {
            ICJPayH5Service service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            // With no service registered, nothing opens and the caller is not told.
            if (service != null) {
                service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url)
                        .setHostInfo(CJPayHostInfo.toJson(hostInfo)));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started only when some app can handle the url; otherwise the request is dropped instead
        // of startActivity throwing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
