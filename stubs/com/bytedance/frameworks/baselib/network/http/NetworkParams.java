// Stand-in for the TTNet SDK's common-parameter helper: the app log's common request parameters (device, app, version).
package com.bytedance.frameworks.baselib.network.http;

import android.net.Uri;

import com.ss.android.common.applog.AppLog;

import java.util.Map;

public final class NetworkParams {
    private NetworkParams() {
    }

    /** Puts the common parameters that AppLog adds to a request URL into params. */
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        Uri uri = Uri.parse(AppLog.addCommonParams("https://localhost/", isApi));
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
    }
}
