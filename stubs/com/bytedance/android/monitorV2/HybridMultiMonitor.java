// Stand-in for the hybrid monitor SDK's entry point: holds the application it was initialised with and its settings config.
package com.bytedance.android.monitorV2;

import android.app.Application;

public final class HybridMultiMonitor {
    private static final HybridMultiMonitor INSTANCE = new HybridMultiMonitor();
    private volatile Application application;
    private volatile com.bytedance.android.monitorV2.hybridSetting.entity.HybridSettingInitConfig config;

    private HybridMultiMonitor() {
    }

    public static HybridMultiMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public com.bytedance.android.monitorV2.hybridSetting.entity.HybridSettingInitConfig getConfig() {
        return config;
    }

    public void setConfig(com.bytedance.android.monitorV2.hybridSetting.entity.HybridSettingInitConfig config) {
        this.config = config;
    }

    public Application getApplication() {
        return application;
    }
}
