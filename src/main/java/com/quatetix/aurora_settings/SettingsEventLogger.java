/*
 * Passes the A/B SDK version that the settings framework reports on to the app log agent.
 */
package com.quatetix.aurora_settings;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.settings.api.SettingsAbReportService;
import com.ss.android.common.applog.TeaAgent;

/**
 * Forwards non-empty strings to TeaAgent.setAbSDKVersion and drops everything else.
 */
public class SettingsEventLogger implements SettingsAbReportService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setAbSDKVersion(String abSdkVersion) {
        // When the patch result is supported it replaces the whole body, so nothing is forwarded
        // in that case.
        if (PatchProxy.proxy(new Object[]{abSdkVersion}, this, changeQuickRedirect, false, 3317).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(abSdkVersion)) {
            return;
        }
        TeaAgent.setAbSDKVersion(abSdkVersion);
    }
}
