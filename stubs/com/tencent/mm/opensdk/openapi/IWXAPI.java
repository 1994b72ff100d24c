// Stand-in for the WeChat SDK's API (sign-in and pay; the SDK is not in this build).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(BaseReq request);

    /** Reads WeChat's answer from the Intent it started and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
