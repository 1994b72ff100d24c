// Stand-in for the hybrid monitor SDK's entry point: holds the application it was initialised with.
package com.bytedance.android.monitorV2;

import android.app.Application;

public final class HybridMultiMonitor {
    private static final HybridMultiMonitor INSTANCE = new HybridMultiMonitor();
    private volatile Application application;

    private HybridMultiMonitor() {
    }

    public static HybridMultiMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }
}
