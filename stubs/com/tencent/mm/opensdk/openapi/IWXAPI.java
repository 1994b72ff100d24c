// Stand-in for the WeChat SDK's IWXAPI (the SDK is not in this build).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Reads WeChat's answer from the Intent it started and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
