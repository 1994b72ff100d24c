// Stand-in for the settings SDK's config provider contract: the app hands the SDK its settings config (found through the service manager).
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
    c_2 getConfig();

    e_2 getLazyConfig();
}
