/*
 * Forwards the A/B SDK version reported by the settings SDK to TeaAgent, and ignores null or empty
 * strings.
 */
package com.quatetix.business_base.settings;

import android.text.TextUtils;

import com.bytedance.news.common.settings.api.SettingsAbReportService;
import com.ss.android.common.applog.TeaAgent;

public class SettingsAbVersionServiceImpl implements SettingsAbReportService {
    @Override
    public void setAbSDKVersion(String abSDKVersion) {
        if (TextUtils.isEmpty(abSDKVersion)){
            return;
        }
        TeaAgent.setAbSDKVersion(abSDKVersion);
    }
}
