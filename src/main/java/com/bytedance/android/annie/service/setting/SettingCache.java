/*
 * Serves typed setting values from an in-memory map of parsed JSON objects. That map is seeded
 * from a SharedPreferences store and reloaded from it whenever either of two notifier streams
 * emits true. getSetting defers to the SettingReader service unless that service is a
 * DefaultSettingReader; otherwise it dispatches by value type to a typed getter. Each getter
 * prefers a value from a second, local-test preferences file when the runtime is in debug and that
 * file holds the key, then the cached JSON for the group, then the default. Non-primitive values
 * are parsed with Gson and memoized per group and key, and putSetting writes parsed values into
 * the local-test file and evicts memoized objects. Every method first asks PatchProxy and returns
 * its result instead when it reports the call as supported.
 */
package com.bytedance.android.annie.service.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.android.annie.Annie;
import com.bytedance.android.annie.runtime.AnnieRuntime;
import com.bytedance.android.annie.service.log.AnnieLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingCache {
    /**
     * Handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Group name to parsed JSON; SERVER_KEY is the only group this class ever writes, from
     * getCachePrefs and the two notifier subscriptions.
     */
    private static Map<String, JSONObject> jsonCache = new ConcurrentHashMap<>();
    /**
     * Group name to a map of key to Gson-parsed object, filled lazily by getObject and evicted by
     * putSetting.
     */
    private static Map<String, Map<String, Object>> objectCache = new ConcurrentHashMap<>();
    /**
     * Opened lazily by getLocalPrefs; the getters read this field directly and rely on
     * hasLocalOverride having opened it first.
     */
    private static SharedPreferences localTestPrefs;
    private static SharedPreferences cachePrefs;
    private static String SETTING_SP = "annie_setting_sp";
    private static String SETTING_SP_LOCAL_TEST = "annie_setting_sp_local_test";
    /**
     * Used both as the preference key holding the server JSON text and as the group key in
     * jsonCache.
     */
    private static String SERVER_KEY = "annie_setting_from_server_key";

    static {
        // Seeds jsonCache at class load; if the runtime is not yet initialized this returns null
        // and seeding waits for a later getCachePrefs call.
        getCachePrefs();
        // Parses the stored server JSON on the io scheduler and stores it on the main thread; a
        // missing or malformed stored string, or a null prefs object, throws inside the try and is
        // logged instead of stored.
        SettingNotifier.Companion.getStateSubject()
                .observeOn(Schedulers.io())
                .map(enabled -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{enabled}, null, changeQuickRedirect, true, 9672);
                    if (result.isSupported) {
                        return (JSONObject) result.result;
                    }
                    if (enabled) {
                        try {
                            return new JSONObject(getCachePrefs().getString(SERVER_KEY, ""));
                        } catch (Exception e) {
                            AnnieLogger.INSTANCE.logError("AnnieSettingCache", "update settings failed :" + e);
                        }
                    }
                    return null;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 9669).isSupported) {
                        return;
                    }
                    if (jsonObject != null) {
                        jsonCache.put(SERVER_KEY, jsonObject);
                    }
                }, throwable -> {
                    if (PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 9659).isSupported) {
                        return;
                    }
                    AnnieLogger.INSTANCE.logError("AnnieSettingCache", "update settings subscribe exception " + throwable);
                });

        // Same reload as the state stream, but without observeOn, so parsing and storing run on
        // whatever thread emits the flag.
        SettingNotifier.Companion.getFlagSubject()
                .map(enabled -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{enabled}, null, changeQuickRedirect, true, 9667);
                    if (result.isSupported) {
                        return (JSONObject) result.result;
                    }
                    if (enabled) {
                        try {
                            return new JSONObject(getCachePrefs().getString(SERVER_KEY, ""));
                        } catch (Exception e) {
                            AnnieLogger.INSTANCE.logError("AnnieSettingCache", "update settings failed :" + e);
                        }
                    }
                    return null;
                })
                .subscribe(jsonObject -> {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 9660).isSupported) {
                        return;
                    }
                    if (jsonObject != null) {
                        jsonCache.put(SERVER_KEY, jsonObject);
                    }
                }, throwable -> {
                    if (PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 9671).isSupported) {
                        return;
                    }
                    AnnieLogger.INSTANCE.logError("AnnieSettingCache", "update settings subscribe exception " + throwable);
                });
    }

    public static <T> T getSetting(String group, String key, Type valueType, T defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, valueType, defaultValue}, null, changeQuickRedirect, true, 9664);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Group must be non-null, because jsonCache and objectCache are ConcurrentHashMaps, which
        // reject null keys.
        SettingReader settingReader = Annie.getService(SettingReader.class);
        // A custom reader takes over completely, so local overrides and the JSON cache are
        // bypassed.
        if (!(settingReader instanceof DefaultSettingReader)) {
            return settingReader.readSetting(group, key, valueType, defaultValue);
        }
        // Called here because the static block may have run before the runtime was initialized and
        // so seeded nothing.
        getCachePrefs();

        // For these boxed types defaultValue is unboxed, so it must be non-null.
        if (valueType == Boolean.class) {
            return (T) (Boolean) getBoolean(group, key, (Boolean) defaultValue);
        } else if (valueType == Integer.class || valueType == Short.class) {
            return (T) (Integer) getInt(group, key, ((Number) defaultValue).intValue());
        } else if (valueType == Float.class) {
            return (T) (Float) getFloat(group, key, (Float) defaultValue);
        } else if (valueType == Long.class) {
            return (T) (Long) getLong(group, key, (Long) defaultValue);
        } else if (valueType == Double.class) {
            return (T) (Double) getDouble(group, key, (Double) defaultValue);
        } else if (valueType == String.class) {
            return (T) getString(group, key, (String) defaultValue);
        } else {
            // Every other type, such as lists or data classes, goes through Gson in getObject.
            return getObject(group, key, valueType, defaultValue);
        }

    }

    private static SharedPreferences getLocalPrefs(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9673);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Opened only once; after that the context argument is ignored. With no context and no
        // initialized runtime the result is null.
        if (localTestPrefs == null) {
            if (context != null) {
                localTestPrefs = context.getSharedPreferences(SETTING_SP_LOCAL_TEST, Context.MODE_PRIVATE);
            } else {
                if (getAppContext() == null) {
                    return null;
                }
                localTestPrefs = getAppContext().getSharedPreferences(SETTING_SP_LOCAL_TEST, Context.MODE_PRIVATE);
            }
        }
        return localTestPrefs;
    }

    private static SharedPreferences getDefaultLocalPrefs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9661);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        return getLocalPrefs(null);
    }

    // Local test values only override server values in debug builds.
    private static Boolean hasLocalOverride(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 9662);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The runtime checks run before the preferences are touched, and getDefaultLocalPrefs also
        // opens localTestPrefs, which the callers' null check right after depends on.
        return AnnieRuntime.isInitialized()
                && AnnieRuntime.getGlobalConfig().getEnvInfo() != null && AnnieRuntime.getGlobalConfig().getEnvInfo().isDebug()
                && getDefaultLocalPrefs() != null
                && getDefaultLocalPrefs().contains(key);
    }

    private static SharedPreferences getCachePrefs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9668);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        if (cachePrefs != null) {
            return cachePrefs;
        }

        // Before runtime initialization nothing is cached, so getters keep falling back to their
        // defaults.
        if (getAppContext() == null) {
            return null;
        }

        cachePrefs = getAppContext().getSharedPreferences(SETTING_SP, Context.MODE_PRIVATE);
        try {
            // A missing or malformed stored string throws here, and the catch puts an empty object
            // instead, so lookups on the server group still find a non-null object.
            JSONObject jsonObject = new JSONObject(cachePrefs.getString(SERVER_KEY, ""));
            jsonCache.put(SERVER_KEY, jsonObject);
        } catch (JSONException e) {
            AnnieLogger.INSTANCE.logError("AnnieSettingCache", "init e: " + e);
            JSONObject jsonObject = new JSONObject();
            jsonCache.put(SERVER_KEY, jsonObject);
        }

        return cachePrefs;
    }

    private static Context getAppContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9676);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return AnnieRuntime.isInitialized() ? AnnieRuntime.getApplication() : null;
    }

    private static boolean getBoolean(String group, String key, boolean defaultValue) {
        // PatchProxy receives the boolean as a Byte, 1 for true and 0 for false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9674);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (hasLocalOverride(key) && null != localTestPrefs) {
            return localTestPrefs.getBoolean(key, defaultValue);
        }
        JSONObject config = jsonCache.get(group);
        if (config != null) {
            boolean value;
            try {
                // org.json getBoolean accepts a JSON boolean or the strings "true"/"false";
                // anything else falls to the numeric try below.
                value = config.getBoolean(key);
            } catch (Exception e) {
                try {
                    // Numeric fallback: 1 or 2.7 gives true, 0 gives false, and a non-numeric
                    // value or a missing key gives the default.
                    int val = config.getInt(key);
                    value = val != 0;
                } catch (Exception ex) {
                    value = defaultValue;
                }
            }
            return value;
        } else {
            return defaultValue;
        }
    }

    private static int getInt(String group, String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 9663);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (hasLocalOverride(key) && null != localTestPrefs) {
            return localTestPrefs.getInt(key, defaultValue);
        }
        // optInt coerces numbers and numeric strings and truncates fractions, so "12" gives 12 and
        // 3.9 gives 3; a missing or non-numeric value gives the default.
        return jsonCache.get(group) != null ? jsonCache.get(group).optInt(key, defaultValue) : defaultValue;
    }

    private static long getLong(String group, String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 9678);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (hasLocalOverride(key) && null != localTestPrefs) {
            return localTestPrefs.getLong(key, defaultValue);
        }
        // Same coercion as getInt, widened to long.
        return jsonCache.get(group) != null ? jsonCache.get(group).optLong(key, defaultValue) : defaultValue;
    }

    private static String getString(String group, String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, defaultValue}, null, changeQuickRedirect, true, 9666);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (hasLocalOverride(key) && null != localTestPrefs) {
            return localTestPrefs.getString(key, defaultValue);
        }
        // optString turns non-string values into their text, so 5 gives "5"; a missing key gives
        // the default.
        return jsonCache.get(group) != null ? jsonCache.get(group).optString(key, defaultValue) : defaultValue;
    }

    private static float getFloat(String group, String key, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, new Float(defaultValue)}, null, changeQuickRedirect, true, 9670);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (hasLocalOverride(key) && null != localTestPrefs) {
            return localTestPrefs.getFloat(key, defaultValue);
        }
        // Read as a double and narrowed to float, so precision beyond float is lost.
        return jsonCache.get(group) != null ? (float) jsonCache.get(group).optDouble(key, defaultValue) : defaultValue;
    }

    private static double getDouble(String group, String key, double defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, new Double(defaultValue)}, null, changeQuickRedirect, true, 9675);
        if (result.isSupported) {
            return (Double) result.result;
        }
        if (hasLocalOverride(key) && null != localTestPrefs) {
            try {
                // putSetting stores doubles as strings because SharedPreferences has no double
                // type. Unparsable text, or a value stored under another type, returns the
                // default.
                return Double.parseDouble(localTestPrefs.getString(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return jsonCache.get(group) != null ? jsonCache.get(group).optDouble(key, defaultValue) : defaultValue;
    }

    private static <T> T getObject(String group, String key, Type type, T defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, type, defaultValue}, null, changeQuickRedirect, true, 9677);
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            if (objectCache.get(group) == null) {
                // Creates the group's memo map on first use.
                objectCache.put(group, new ConcurrentHashMap<>());
            }

            // A cached object is returned as is. Reloading jsonCache does not clear this cache, so
            // later server changes are not seen here; putSetting drops the entry of a key whose
            // local value changes.
            if (objectCache.get(group).containsKey(key)) {
                try {
                    Object object = objectCache.get(group).get(key);
                    return (object != null) ? (T) object : defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // optString yields a nested object's JSON text, which Gson parses below; a local
            // override replaces this text entirely.
            String value = jsonCache.get(group) != null ? jsonCache.get(group).optString(key, "") : "";
            if (hasLocalOverride(key) && null != localTestPrefs) {
                value = localTestPrefs.getString(key, value);
            }

            // Gson returns null for empty input, so a missing key ends in the default and clears
            // any memo entry.
            Object object = new GsonBuilder().create().fromJson(value, type);
            if (object == null) {
                objectCache.get(group).remove(key);
                return defaultValue;
            }
            objectCache.get(group).put(key, object);
            return (T) object;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Here group is the preference key the value is stored under. A null or empty item removes the
     * override. The method returns false when no preferences file can be opened or the item does
     * not parse.
     */
    public static boolean putSetting(Context context, String group, final String item, Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, group, item, type}, null, changeQuickRedirect, true, 9665);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            SettingReader settingReader = Annie.getService(SettingReader.class);
            if (!(settingReader instanceof DefaultSettingReader)) {
                // With a custom reader nothing is stored; its hasSetting answer is returned.
                return settingReader.hasSetting(group, item, type);
            }

            if (getLocalPrefs(context) == null) {
                return false;
            }
            if (item != null && !TextUtils.isEmpty(item)) {
                if (type == Boolean.class) {
                    // parseBoolean never throws: only "true" in any case gives true, so "yes"
                    // stores false.
                    Boolean value = Boolean.parseBoolean(item);
                    localTestPrefs.edit().putBoolean(group, value).apply();
                } else if (type == Integer.class) {
                    int value = Integer.parseInt(item);
                    localTestPrefs.edit().putInt(group, value).apply();
                } else if (type == Long.class) {
                    long value = Long.parseLong(item);
                    localTestPrefs.edit().putLong(group, value).apply();
                } else if (type == Float.class) {
                    float value = Float.parseFloat(item);
                    localTestPrefs.edit().putFloat(group, value).apply();
                } else if (type == Double.class) {
                    double value = Double.parseDouble(item);
                    // Stored as text so getDouble can parse it back.
                    localTestPrefs.edit().putString(group, String.valueOf(value)).apply();
                } else {
                    if (type == String.class) {
                        localTestPrefs.edit().putString(group, item).apply();
                    } else {
                        // The raw JSON text is stored, and this key's memoized object is dropped
                        // from every group's map so that the next getObject reparses it.
                        localTestPrefs.edit().putString(group, item).apply();
                        for (Map<String, Object> groupCache : objectCache.values()) {
                            groupCache.remove(group);
                        }
                    }
                }
            } else {
                // Removing the override makes reads fall back to the server JSON, and the memo
                // entry is evicted for the same reason as above.
                localTestPrefs.edit().remove(group).apply();
                for (Map<String, Object> groupCache : objectCache.values()) {
                    groupCache.remove(group);
                }
            }
            return true;
        } catch (NumberFormatException e) {
            if (AnnieRuntime.isInitialized() && AnnieRuntime.getGlobalConfig().getEnvInfo() != null && AnnieRuntime.getGlobalConfig().getEnvInfo().isDebug()) {
                String msg = String.format(Locale.US, "Illegal value of %s : %s", group, item);
                Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }
}
