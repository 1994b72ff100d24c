/*
 * Holds one setting's key, default and value type, which is taken from the default's runtime
 * class; getValue reads through SettingCache using the server group and falls back to the default
 * on null.
 */
package com.bytedance.android.annie.service.setting;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Type;

public class SettingItem<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the group to SettingCache.getSetting so reads hit the server JSON entry it caches
     * under the same string.
     */
    private final String SERVER_KEY = "annie_setting_from_server_key";
    private final String key;
    private final String group;
    private final T defaultValue;
    private final Type valueType;
    private T value;

    private SettingItem(String key, Class<T> valueType,
                        String group, T defaultValue) {
        this.key = key;
        this.group = group;
        this.defaultValue = defaultValue;
        this.valueType = valueType;
    }

    public SettingItem(String key, T defaultValue) {
        this(key, "", defaultValue);
    }

    public SettingItem(String key, String group, T defaultValue) {
        // defaultValue must be non-null: its class picks the getter, so 5 selects the Integer path
        // while an ArrayList default goes through Gson.
        this(key, (Class<T>) defaultValue.getClass(), group, defaultValue);
    }

    public String getKey() {
        return key;
    }

    public Type getValueType() {
        return valueType;
    }

    public T getValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9679);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Looked up fresh on every call; the value field only keeps the latest result.
        T value = SettingCache.getSetting(SERVER_KEY, key, valueType, defaultValue);
        this.value = value;
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

}
