// Stand-in for the settings SDK's AB-version report contract: the app reports the exposed experiments' vids.
package com.bytedance.news.common.settings.api;

public interface SettingsAbReportService {
    void setAbSDKVersion(String abSDKVersion);
}
