/*
 * Serves typed setting values from JSON groups that are loaded from SharedPreferences into memory
 * and keyed by group name, with a second preference file whose entries override those values once
 * SettingManager reports itself initialized. Reads go through the public getObject, which hands
 * off to SettingsProxy when the v2 holder is enabled. Otherwise it picks a typed reader by the
 * requested Type, or deserializes with Gson into a per-group object cache, then remembers AB
 * values, reports and verifies the result. The static block builds the maps, loads the groups and
 * subscribes to updateSubject, so emitting true rereads and reapplies the stored SDK group.
 */
package com.bytedance.android.live.core.setting;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.android.live.core.setting.v2.SettingsProxy;
import com.bytedance.android.live.core.setting.v2.holder.CacheHolder;
import com.bytedance.android.live.core.setting.v2.monitor.SettingVerifier;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class SettingCache {

    /**
     * Emitting true reloads the stored SDK group: it is read and parsed on an IO thread, then
     * applied on the main thread by the subscription in the static block. Emitting false only
     * logs.
     */
    public static PublishSubject<Boolean> updateSubject = PublishSubject.create();

    /**
     * Parsed JSON per group key, read by every typed getter and replaced whole on update. The
     * synchronized wrapper makes a single get or put atomic, but a get followed by a put is two
     * separate steps.
     */
    private static Map<String, JSONObject> jsonCache;
    /**
     * Gson results per group, then per setting name, so non-primitive settings are parsed once
     * until new JSON arrives and the map is cleared.
     */
    private static Map<String, Map<String, Object>> objectCache;
    /**
     * Values of AB-flagged settings, stored after their first non-null read. Nothing in this class
     * clears it, so a reload through updateSubject does not change an AB value already read.
     */
    private static Map<String, Map<String, Object>> abTestCache;

    /**
     * Compared by identity in the subscriber, so "nothing to apply" stays distinct from a real
     * parsed object, even an empty one.
     */
    private static final JSONObject NO_UPDATE = new JSONObject();

    private static SharedPreferences localSettingPref;
    /**
     * Holds per-name overrides, read by the typed getters only while isUseLocalSettings() is true.
     */
    private static SharedPreferences localTestPref;

    /**
     * Names already sent by reportSettingChange; a name found here is not reported again.
     */
    private static List<String> reportedKeys;

    static {
        SettingLogger.info("Setting Cache static block init start");
        reportedKeys = new CopyOnWriteArrayList<>();
        jsonCache = Collections.synchronizedMap(new HashMap<String, JSONObject>());
        objectCache = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());
        abTestCache = new ConcurrentHashMap<>();
        // Opens the preferences and fills jsonCache before any read. If no context exists yet it
        // returns null and the groups stay absent, so getters return defaults until a later call
        // to it succeeds.
        getOrInitLocalSettingPref();
        // The map step runs on an IO thread, which keeps the preference read and JSON parse off
        // the main thread.
        updateSubject.observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, JSONObject>() {
            @Override
            public JSONObject apply(Boolean update) throws Exception {
                SettingLogger.event("receive_update_signal", Collections.singletonMap("update", String.valueOf(update)), null);
                if (update) {
                    try {
                        // A missing entry gives an empty string, and parsing it throws, so the
                        // catch returns NO_UPDATE instead of applying an empty config.
                        String jsonString = getOrInitLocalSettingPref().getString("key_ttlive_sdk_setting", "");
                        JSONObject object = new JSONObject(jsonString);
                        LiveSettingLog.logWarning("SettingDiagnose", "SettingCache update singal received; and update is true; load from local finished");
                        return object;
                    } catch (Exception e) {
                        SettingLogger.error("SettingCache update settings failed", e);
                        return NO_UPDATE;
                    }
                }
                SettingLogger.error("SettingCache update singal received; but update is false", null);
                return NO_UPDATE;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                // Null or the sentinel means the parse failed or the signal was false, and the
                // current cache is kept.
                if (jsonObject != null && jsonObject != NO_UPDATE) {
                    cacheSettingJson("key_ttlive_sdk_setting", jsonObject);
                    SettingLogger.event("receive_update_signal_and_success", null, null);
                } else {
                    SettingLogger.error("SettingCache subscribe receive empty json", null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                SettingLogger.error("SettingCache update settings subscribe exception", throwable);
            }
        });

        // init memory cache
        objectCache.clear();
        // These entries are dropped when cacheSettingJson clears the map; the private getObject
        // recreates a group's map on its next read.
        objectCache.put("key_ttlive_sdk_setting", new ConcurrentHashMap<String, Object>());
        objectCache.put("TT_APP_SETTING", new ConcurrentHashMap<String, Object>());
        objectCache.put("TT_USER_SETTING", new ConcurrentHashMap<String, Object>());

        SettingLogger.info("Setting Cache static block init finish");
    }

    /**
     * Passes no AB default, hands the debug argument on as isABTest and sets isFullyLocal to
     * false; SettingManager's four-argument getObject calls this with false.
     */
    public static <T> T getObject(String key, String name, Type type,
                                  T defaultValue, boolean debug) {
        return getObject(key, name, type, defaultValue, null, debug, false);
    }

    /**
     * abDefaultValue is never read here. Order of lookup: v2 proxy, then the AB memory, then the
     * typed local reader. AB values are then remembered, and every local result is reported and
     * verified.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, String name, Type type,
                                  T defaultValue, T abDefaultValue,
                                  boolean isABTest, boolean isFullyLocal) {
        // With the v2 holder enabled, local caches, overrides, reporting and verification are all
        // skipped.
        if (CacheHolder.instance.isSettingsEnabled()) {
            if (isFullyLocal) {
                return SettingsProxy.instance.getLocalValue(name, type, LiveSettingLog.isTestEnv());
            } else {
                return SettingsProxy.instance.getValue(name, defaultValue, type, isABTest, LiveSettingLog.isTestEnv());
            }
        }

        // abTest values are kept in memory once read
        if (isABTest) {
            // Only non-null values are ever stored here, so a hit returns a real value and takes
            // precedence over preference overrides and newer JSON.
            if (abTestCache.get(key) != null) {
                if (abTestCache.get(key).containsKey(name)) {
                    try {
                        return (T) abTestCache.get(key).get(name);
                    } catch (Exception e) {}
                }
            }
        }

        // Retries the lazy load in case the static block ran before a context was available.
        getOrInitLocalSettingPref();

        T value;
        // Matches the exact Class object and unboxes the default with a cast. For example,
        // Boolean.class with default false goes to getBoolean2. Short shares the int reader, so
        // the value returned is an Integer.
        if (type == Boolean.class) {
            value = (T) (Boolean) getBoolean2(key, name, (boolean) defaultValue);
        } else if (type == Integer.class || type == Short.class) {
            value = (T) (Integer) getInt2(key, name, (int) defaultValue);
        } else if (type == Float.class) {
            value = (T) (Float) getFloat2(key, name, (float) defaultValue);
        } else if (type == Long.class) {
            value = (T) (Long) getLong2(key, name, (long) defaultValue);
        } else if (type == Double.class) {
            value = (T) (Double) getDouble(key, name, (double) defaultValue);
        } else if (type == String.class) {
            value = (T) getString3(key, name, (String) defaultValue);
        } else {
            // Any other Type, generic ones included, goes through Gson in the private overload.
            value = getObject(key, name, type, defaultValue);
        }

        if (isABTest) {
            if (value != null) {
                if (abTestCache.get(key) == null) {
                    abTestCache.put(key, new ConcurrentHashMap<String, Object>());
                }
                abTestCache.get(key).put(name, value);
            }
        }

        // Runs for every local read, AB or not, before SettingVerifier checks the value against
        // its default and type.
        reportSettingChange(key, name, value);
        SettingVerifier.instance.verifyValue(value, name, defaultValue, type, isABTest);
        return value;
    }

    /**
     * Reports each setting name once, when monitoring is enabled.
     */
    private static <T> void reportSettingChange(String key, String name, T value) {
        // With monitoring off nothing is recorded, so a name read now is still reported later once
        // monitoring is on.
        if (!SettingConfig.monitorEnabled) {
            return;
        }

        try {
            if (!reportedKeys.contains(name)) {
                reportedKeys.add(name);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", key);
                jsonObject.put("name", name);
                // When the value is null, JSONObject.put leaves the "value" field out of the
                // event.
                jsonObject.put("value", value);
                LiveSettingLog.reportEvent("ttlive_setting_monitor", null, null, jsonObject);
            }
        } catch (Throwable t) {
            // Reporting failures are logged and swallowed, so a read never fails because of
            // monitoring.
            LiveSettingLog.logError("setting_send_monitor", t);
        }
    }

    private static boolean isUseLocalSettings() {
        // Local test-preference overrides take effect only while this returns true.
        return SettingManager.isInitialized();
    }

    public static Context getContext() {
        // Falls back to ActivityThread.currentApplication when LiveSettingLog has no application.
        // The result can still be null, and callers check for that.
        if (LiveSettingLog.getApplication() == null) {
            return getApplicationReflectively();
        }
        return LiveSettingLog.getApplication();
    }

    private static Application getApplicationReflectively() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            // Static method, so it is invoked with a null receiver. Any reflection failure is
            // logged and null is returned.
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            SettingLogger.error("reflection application failed", e);
        }
        return null;
    }

    private static SharedPreferences getOrInitLocalSettingPref() {
        // Everything in this branch runs only on the first call that finds a context. Later calls
        // return the stored instance.
        if (localSettingPref == null) {
            SettingLogger.info("getOrInitLocalSettingPref called, LOCAL_SETTING_PREF is null");

            if (getContext() == null) {
                SettingLogger.error("getOrInitLocalSettingPref - context is null", new Exception("getOrInitLocalSettingPref - context is null"));
                return null;
            }

            localSettingPref = getContext().getSharedPreferences("ttlive_sdk_shared_pref_cache", Context.MODE_PRIVATE);

            try {
                // A missing entry gives "{}" and parses to an empty object. A malformed string
                // lands in the catch and is also replaced by an empty object, so after this block
                // each group has a non-null entry.
                String localJson = localSettingPref.getString("key_ttlive_sdk_setting", "{}");
                JSONObject jsonObject = new JSONObject(localJson);
                jsonCache.put("key_ttlive_sdk_setting", jsonObject);
                SettingLogger.event("init_and_put_in_cache_success", null, Collections.singletonMap("local_setting_key_count", jsonObject.length()));
            } catch (Exception e) {
                SettingLogger.error("getOrInitLocalSettingPref - key_ttlive_sdk_setting failed", e);
                jsonCache.put("key_ttlive_sdk_setting", new JSONObject());
            }

            try {
                // Each group is loaded inside its own try, so one bad group does not keep the
                // others from loading.
                String localJson = localSettingPref.getString("TT_APP_SETTING", "{}");
                JSONObject jsonObject = new JSONObject(localJson);
                jsonCache.put("TT_APP_SETTING", jsonObject);

            } catch (Exception e) {
                SettingLogger.warn("getOrInitLocalSettingPref called, KEY_TT_APP_SETTING load failed, use default", e);
                jsonCache.put("TT_APP_SETTING", new JSONObject());
            }

            try {
                String localJson = localSettingPref.getString("TT_USER_SETTING", "{}");
                JSONObject jsonObject = new JSONObject(localJson);
                jsonCache.put("TT_USER_SETTING", jsonObject);

            } catch (Exception e) {
                SettingLogger.warn("getOrInitLocalSettingPref called, KEY_TT_USER_SETTING load failed, use default", e);
                jsonCache.put("TT_USER_SETTING", new JSONObject());
            }
            return localSettingPref;
        }

        return localSettingPref;
    }

    private static SharedPreferences getLocalTestPref() {
        // Returns null without storing anything when no context exists, so a later call tries
        // again.
        if (localTestPref == null) {
            Context context = getContext();
            if (context == null) {
                return null;
            }

            localTestPref = context.getSharedPreferences("ttlive_sdk_shared_pref_cache_local_test", Context.MODE_PRIVATE);
        }

        return localTestPref;
    }

    /**
     * Called on the main thread by the update subscriber. It swaps in the new JSON, clears the
     * Gson object cache so objects are rebuilt from that JSON, and persists the group on an IO
     * thread. The AB memory is left unchanged.
     */
    private static void cacheSettingJson(final String key, final JSONObject jsonObject) {
        if (jsonObject != null) {
            jsonCache.put(key, jsonObject);
            SettingLogger.info("start updateABTest, key=" + key);
            // 清空缓存
            objectCache.clear();
            if (objectCache.get(key) != null) {
                objectCache.get(key).clear();
            }
            Observable<Integer> updateABTestObservable = Observable.just(1);
            updateABTestObservable.observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Writes to the same preference file and key that getOrInitLocalSettingPref
                    // reads at startup, so the update survives a restart. apply() writes
                    // asynchronously.
                    getContext().getSharedPreferences("ttlive_sdk_shared_pref_cache", Context.MODE_PRIVATE).edit().putString(key, jsonObject.toString()).apply();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    SettingLogger.error("updateABTest subscribe exception", throwable);
                }
            });

        } else {
            SettingLogger.error("updateABTest; jsonObject=null, key=" + key);
        }
    }

    /**
     * An override wins first. Otherwise the JSON value may be a boolean, "true" or "false" in any
     * case, or a number where nonzero means true. For example "1" fails toBoolean, toInteger
     * parses it to 1, and the result is true; "yes" gives the default.
     */
    private static boolean getBoolean2(String key, String name, boolean defaultBoolean) {
        if (isUseLocalSettings()) {
            if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                return getLocalTestPref().getBoolean(name, defaultBoolean);
            }
        }

        JSONObject json = jsonCache.get(key);
        if (json == null) {
            return defaultBoolean;
        } else {
            Object valueObj = json.opt(name);
            // The do/while(false) lets break jump straight to the default return when the name is
            // absent.
            do {
                if (valueObj == null) {
                    break;
                }
                Boolean result = toBoolean(valueObj);
                if (result != null) {
                    return result;
                }
                Integer intValue = toInteger(valueObj);
                if (intValue != null) {
                    return intValue != 0;
                }
            } while (false);

            return defaultBoolean;
        }
    }

    /**
     * Returns null for any other value, so the caller can go on to try a numeric reading.
     */
    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String strValue = (String) value;
            if ("true".equalsIgnoreCase(strValue)) {
                return true;
            } else if ("false".equalsIgnoreCase(strValue)) {
                return false;
            }
        }

        return null;
    }


    /**
     * Fractions are truncated: "2.9" becomes 2 and "1e3" becomes 1000. A double outside the int
     * range is clamped to Integer.MIN_VALUE or MAX_VALUE by the cast.
     */
    private static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }


    static int getInt2(String key, String name, int defaultInt) {
        if (isUseLocalSettings()) {
            if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                return getLocalTestPref().getInt(name, defaultInt);
            }
        }

        // optInt returns the default when the name is missing or its value cannot be turned into a
        // number.
        return (jsonCache.get(key) == null) ? defaultInt : jsonCache.get(key).optInt(name, defaultInt);
    }


    private static long getLong2(String key, String name, long defaultLong) {
        if (isUseLocalSettings()) {
            if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                return getLocalTestPref().getLong(name, defaultLong);
            }
        }

        // Same as getInt2, but optLong keeps values above the int range.
        return (jsonCache.get(key) == null) ? defaultLong : jsonCache.get(key).optLong(name, defaultLong);
    }

    private static String getString3(String key, String name, String defaultValue) {
        if (isUseLocalSettings()) {
            if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                return getLocalTestPref().getString(name, defaultValue);
            }
        }

        // optString gives non-string values as text and the default when the name is missing.
        return (jsonCache.get(key) == null) ? defaultValue : jsonCache.get(key).optString(name, defaultValue);
    }

    private static float getFloat2(String key, String name, float defaultFloat) {
        if (isUseLocalSettings()) {
            if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                return getLocalTestPref().getFloat(name, defaultFloat);
            }
        }

        // Read as a double and narrowed to float, so precision beyond float is lost.
        return (jsonCache.get(key) == null) ? defaultFloat :
                (float) jsonCache.get(key).optDouble(name, defaultFloat);
    }

    private static double getDouble(String key, String name, double defaultDouble) {
        if (isUseLocalSettings()) {
            if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                try {
                    // SharedPreferences has no double type, so the override is kept as text and
                    // parsed. A value stored with another type makes getString throw, and the
                    // catch returns the default.
                    return Double.parseDouble(getLocalTestPref().getString(name, String.valueOf(defaultDouble)));
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultDouble;
                }
            }
        }

        return (jsonCache.get(key) == null) ? defaultDouble :
                jsonCache.get(key).optDouble(name, defaultDouble);
    }

    /**
     * Checks the per-group object cache first. On a miss it takes the setting's JSON text: a
     * nested object comes back from optString as its JSON string, and a test override replaces
     * that text. Gson then parses it into the requested type, which is cached. A null parse result
     * evicts the name and returns the default.
     */
    private static <T> T getObject(String key, String name, Type type, T defaultValue) {
        try {
            if (objectCache.get(key) == null) {
                objectCache.put(key, new ConcurrentHashMap<String, Object>());
            }
            if (objectCache.get(key).containsKey(name)) {
                try {
                    Object object = objectCache.get(key).get(name);
                    return object != null ? (T) object : defaultValue;
                } catch (Exception e) {
                    // no-op
                }
            }
            String jsonString = jsonCache.get(key) == null ? "" : jsonCache.get(key).optString(name, "");
            if (isUseLocalSettings()) {
                if (getLocalTestPref() != null && getLocalTestPref().contains(name)) {
                    jsonString = getLocalTestPref().getString(name, jsonString);
                }
            }

            Object object = SettingManager.getGson().fromJson(jsonString, type);
            if (object == null) {
                objectCache.get(key).remove(name);
                return defaultValue;
            }

            objectCache.get(key).put(name, object);
            return (T) object;
        } catch (Exception e) {
            LiveSettingLog.logDebugError("SettingCache", "getObject", e);
            if (objectCache.get(key) != null) {
                objectCache.get(key).remove(name);
            }
            return defaultValue;
        }
    }

}
