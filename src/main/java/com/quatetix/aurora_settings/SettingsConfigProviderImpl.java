/*
 * Supplies the settings framework with two configuration objects built from the app context.
 * getConfig builds its object on the first call, from the context, the three helper instances
 * created with this provider and the main-process flag read at construction, and keeps it in
 * config for later calls. getLazyConfig builds a fresh object on every call from the update
 * version code. Each method first offers the call to PatchProxy and returns the patch result
 * unchanged when it is marked supported.
 */
package com.quatetix.aurora_settings;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.c_2;
import com.bytedance.news.common.settings.e_2;
import com.bytedance.services.apm.api.IEnsure;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.common.util.ToolUtils;

public class SettingsConfigProviderImpl implements SettingsConfigProvider {
    private static final String TAG = "SettingsConfigProviderImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    private c_2 config;

    private SettingsRequestService settingsRequestService = new SettingsRequestService();
    private SettingsLogger settingsLogService = new SettingsLogger();
    private SettingsEventLogger settingsAbVersionService = new SettingsEventLogger();
    /**
     * Read once when the provider is constructed, so AppCommonContext must already be available
     * from ServiceManager at that point.
     */
    private boolean isMainProcess = ToolUtils.isMainProcess(ServiceManager.getService(AppCommonContext.class).getContext());

    @Override
    public c_2 getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3319);
        if (result.isSupported) {
            return (c_2) result.result;
        }
        // Only the first call builds the object; later calls return the same cached instance.
        if (config == null) {
            AppCommonContext mAppInfo = ServiceManager.getService(AppCommonContext.class);
            c_2.a_2 builder = new c_2.a_2();
            builder.a(mAppInfo.getContext())
                    .a(settingsRequestService)
                    .a(isMainProcess)
                    .a(settingsAbVersionService)
                    .a(settingsLogService);
            config = builder.a();
        }
        return config;
    }

    @Override
    public e_2 getLazyConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3318);
        if (result.isSupported) {
            return (e_2) result.result;
        }
        String versionCode;
        try {
            AppCommonContext mAppInfo = ServiceManager.getService(AppCommonContext.class);
            versionCode = String.valueOf(mAppInfo.getUpdateVersionCode());
        } catch (Exception e) {
            IEnsure iEnsure = ServiceManager.getService(IEnsure.class);
            if (iEnsure != null) {
                iEnsure.ensureNotReachHere(e, "getLazyConfig");
            }
            e.printStackTrace();
            versionCode = "0";
        }

        e_2.a_2 builder = new e_2.a_2();
        builder.a(versionCode);
        return builder.a();

    }
}
