// Stand-in for the settings SDK's settings snapshot: the app settings as JSON.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {
    private final JSONObject appSettings;

    public SettingsData(JSONObject appSettings) {
        this.appSettings = appSettings;
    }

    /** The user settings are not kept. */
    public SettingsData(JSONObject appSettings, JSONObject userSettings) {
        this(appSettings);
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }
}
