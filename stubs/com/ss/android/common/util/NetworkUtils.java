// Stand-in for the app-common SDK's NetworkUtils: whether a network is available (hands on to the utility SDK's).
package com.ss.android.common.util;

import android.content.Context;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context);
    }
}
