package com.bytedance.flutter.vessel.host.api;

/** The host's server settings. */
public interface IHostSettingsService {
    Object getSettings(String key, boolean updateSettings);

    String getAllSettings();
}
