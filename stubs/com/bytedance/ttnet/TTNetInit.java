// Stand-in for the network stack's start-up entry (the network stack is not in this build): keeps what the app hands in;
// requests go through the annotated-service engine (ttnet.g.d_2) over OkHttp. Without the stack's quality estimator,
// the effective connection type is offline (1) without a network and 4G-class (5) with one, unknown (0) before the start.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.frameworks.baselib.network.http.e_2;

public final class TTNetInit {
    private static volatile d_2 depend;
    private static volatile e_2.c_2 apiProcessHook;
    private static volatile Object monitorProcessHook;
    private static volatile long firstRequestWaitTime = -1;
    private static volatile boolean initialized;
    private static volatile Context appContext;

    private TTNetInit() {
    }

    public static void setFirstRequestWaitTime(long millis) {
        firstRequestWaitTime = millis;
    }

    public static void setTTNetDepend(d_2 d) {
        depend = d;
    }

    public static d_2 getTTNetDepend() {
        return depend;
    }

    /** No Cronet kernel ships here. */
    public static void preInitCronetKernel() {
    }

    public static void tryInitTTNet(Context context, Application application, e_2.c_2 hook, Object monitorHook,
                                    Object commandListener, boolean isMainProcess, boolean... flags) {
        appContext = context == null ? null : context.getApplicationContext();
        apiProcessHook = hook;
        monitorProcessHook = monitorHook;
        initialized = true;
        if (hook != null) {
            hook.onTryInit();
        }
    }

    public static e_2.c_2 getApiProcessHook() {
        return apiProcessHook;
    }

    public static int getEffectiveConnectionType() {
        Context context = appContext;
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 5 : 1;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
