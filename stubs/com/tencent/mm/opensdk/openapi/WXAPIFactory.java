// Stand-in for the WeChat SDK (a sign-in service): no WeChat app, so no request is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /** No WeChat app here: requests are not sent. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return request -> false;
    }
}
