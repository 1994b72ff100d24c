// Stand-in for the network stack's network-state helper, under the caller's obfuscated name: hands on to the utility SDK's NetworkUtils.
package com.bytedance.frameworks.baselib.network.http.util;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;

public final class h {
    private h() {
    }

    /** Whether a network is connected. */
    public static boolean c(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean e(Context context) {
        return NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.WIFI;
    }
}
