package com.bytedance.android.live.core.setting;

import com.bytedance.android.live.core.setting.v2.provider.V2SettingsProvider;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Static entry point to SettingCache; also holds the shared Gson used to parse object settings.
 */
public final class SettingManager {

    private static boolean debugEnabledFlag;
    /**
     * Read by SettingCache to decide whether local-test overrides apply.
     */
    private static boolean initializedFlag;

    public static V2SettingsProvider settingsProvider;

    private static Gson gson;

    static {
        gson = GsonProvider.get();
    }

    public static boolean isInitialized() {
        return initializedFlag;
    }

    public static boolean isDebugEnabled() {
        // Debug counts as on if either this flag or LiveSettingLog enables it.
        return debugEnabledFlag || LiveSettingLog.isDebugEnabled();
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> T getObject(String key, String name, Type type, T defaultValue) {
        // Non-AB, not fully local read, with no AB default.
        return SettingCache.getObject(key, name, type, defaultValue, false);
    }

    /**
     *
     * @param name The name of the setting you want to fetch
     * @param defaultValue The default value for this setting
     * @param abDefaultValue not read by the local setting cache
     * @param isABTest is the setting AB; AB values are kept in memory once read
     * @param isFullyLocal when the v2 settings are enabled, the value is fetched without a default value
     * @param type data type of setting
     * @param <T>
     * @return
     */
    public static <T> T getObject(String key, String name, Type type,
                                  T defaultValue, T abDefaultValue,
                                  boolean isABTest, boolean isFullyLocal) {
        return SettingCache.getObject(key, name, type, defaultValue,
                abDefaultValue, isABTest, isFullyLocal);
    }
}
