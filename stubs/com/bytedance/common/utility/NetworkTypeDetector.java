// Stand-in for the common utility SDK's network type detector.
package com.bytedance.common.utility;

import android.content.Context;

public class NetworkTypeDetector {
    private final Context context;

    public NetworkTypeDetector(Context context) {
        this.context = context;
    }

    public NetworkUtils.NetworkType getNetworkType() {
        return NetworkUtils.getNetworkType(context);
    }
}
