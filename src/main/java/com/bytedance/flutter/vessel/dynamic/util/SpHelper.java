/*
 * Wraps one SharedPreferences instance with typed put and get overloads, a JSON-typed pair
 * selected by a type name, map storage encoded as JSON text, and remove and clear. Every public
 * method first passes its arguments to PatchProxy.proxy; when the returned result reports
 * isSupported, it returns that result (or nothing) without touching the preferences. Each write
 * opens its own editor, makes one change and hands the editor to the nested
 * SharedPreferencesCompat, which calls apply through reflection and falls back to commit. putMap
 * and getMap round-trip through put(String, String) and get(String, String) under a single key.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpHelper {
    /**
     * Passed to every PatchProxy.proxy call in this class; it is public and static, so its value
     * comes from outside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The one preferences file that all reads and writes go to; it is set by the constructor and
     * never reassigned in this class.
     */
    @NonNull
    private SharedPreferences sp;

    public SpHelper(@NonNull SharedPreferences sharedPreferences) {
        this.sp = sharedPreferences;
    }

    /**
     * Chooses the editor call from the runtime type of object, tested in the order String,
     * Integer, Boolean, Float, Long, List. Any other type, such as Double or Short, is stored as
     * its toString() text: put("k", 2.5d) saves the string "2.5", not a float.
     */
    public void put(@NonNull String key, @Nullable Object object) {
        if (PatchProxy.proxy(new Object[]{key, object}, this, changeQuickRedirect, false, 22990).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof List) {
            // A List is copied into a HashSet because putStringSet takes a Set, so duplicates
            // collapse and order is lost: ["a", "a", "b"] is stored as two entries. The elements
            // are not checked to be Strings.
            List stringSet = (List) object;
            Set stringSet1 = new HashSet(stringSet);
            editor.putStringSet(key, stringSet1);
        } else {
            // A null object reaches putString with a null value, which the platform treats like
            // removing the key.
            editor.putString(key, object != null ? object.toString() : null);
        }

        // Nothing is written before this call; SharedPreferencesCompat decides between apply and
        // commit.
        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    /**
     * Stores a JSON value under the given key, converted according to the type name
     * ("string_set", "string_list", "string", "int", "bool" or "float").
     */
    public void put(@NonNull String key, @NonNull String type, @NonNull JsonElement value) {
        if (PatchProxy.proxy(new Object[]{key, type, value}, this, changeQuickRedirect, false, 22987).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        // A type name that matches no case changes nothing, and the editor is applied empty, so
        // nothing is stored. The JSON get overload throws for the same input instead.
        switch(type) {
            // getAsInt, getAsFloat, getAsBoolean and getAsString throw from Gson when value cannot
            // be converted, and the editor is then never applied.
            case "int":
                editor.putInt(key, value.getAsInt());
                break;
            case "string_list":
            case "string_set":
                // Gson turns the JSON array into String[], and the HashSet drops duplicates.
                // "string_list" therefore loses order and duplicates exactly as "string_set" does.
                String[] array = gson.fromJson(value, String[].class);
                Set<String> stringSet = new HashSet<>(Arrays.asList(array));
                editor.putStringSet(key, stringSet);
                break;
            case "float":
                editor.putFloat(key, value.getAsFloat());
                break;
            case "bool":
                editor.putBoolean(key, value.getAsBoolean());
                break;
            case "string":
                editor.putString(key, value.getAsString());
        }

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    /**
     * Chosen at compile time for a String-typed argument. putMap writes its encoded JSON text
     * through this overload.
     */
    public void put(@NonNull String key, @Nullable String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22984).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, value);

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    /**
     * The cast boxes the int and putInt unboxes it again, so the stored value is the plain int.
     */
    public void put(@NonNull String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 22981).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(key, (Integer) value);

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    public void put(@NonNull String key, float value) {
        if (PatchProxy.proxy(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 22977).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        editor.putFloat(key, value);

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    public void put(@NonNull String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 22976).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(key, value);

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    /**
     * Returns the stored string, or value when the key is absent. getMap reads through this
     * overload with "" as the default.
     */
    public String get(@NonNull String key, @Nullable String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22979);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return sp.getString(key, value);
    }

    public int get(@NonNull String key, int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 22978);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return sp.getInt(key, (Integer) value);
    }

    public float get(@NonNull String key, float value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 22986);
        if (proxy.isSupported) {
            return (Float) proxy.result;
        }
        return sp.getFloat(key, (Float) value);
    }

    public long get(@NonNull String key, long value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 22982);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        return sp.getLong(key, value);
    }

    /**
     * The boolean is boxed as a Byte 1 or 0 for the proxy argument array, whereas the other
     * overloads box to their own type.
     */
    public boolean get(@NonNull String key, boolean value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22980);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return sp.getBoolean(key, (Boolean) value);
    }

    /**
     * Mirrors put(Object): the default's runtime type picks the getter. A null default, a List or
     * any other type returns null without reading, even when the key exists.
     */
    public Object get(@NonNull String key, @Nullable Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, object}, this, changeQuickRedirect, false, 22992);
        if (proxy.isSupported) {
            return proxy.result;
        }
        if (object instanceof String) {
            return sp.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return sp.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return sp.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return sp.getLong(key, (Long) object);
        } else {
            return null;
        }
    }

    /**
     * The default is cast to the type the name implies: Integer for "int", String for "string",
     * Float for "float", Boolean for "bool" and Set<String> for the set names. A default of
     * another type throws ClassCastException, and a null default falls back to 0, "", 0f, false or
     * an empty set.
     */
    @NonNull
    public JsonElement get(@NonNull String key, @NonNull String type, @Nullable Object value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, type, value}, this, changeQuickRedirect, false, 22983);
        if (proxy.isSupported) {
            return (JsonElement) proxy.result;
        }
        switch(type) {
            case "int":
                Integer intVal = sp.getInt(key, value != null ? (Integer) value : 0);
                return new JsonPrimitive(intVal);
            case "string":
                String stringVal = Objects.requireNonNull(sp.getString(key, value == null ? "" : (String) value));
                return new JsonPrimitive(stringVal);
            case "float":
                Float floatVal = sp.getFloat(key, value == null ? 0 : (Float) value);
                return new JsonPrimitive(floatVal);
            case "bool":
                Boolean boolVal = sp.getBoolean(key, value != null ? (Boolean) value : false);
                return new JsonPrimitive(boolVal);
            case "string_list":
            case "string_set":
                // The array is filled in whatever order the returned set iterates, not in the
                // order the strings were first stored.
                JsonArray array = new JsonArray();
                Set<String> set = sp.getStringSet(key, value == null ? Collections.emptySet() : (Set<String>) value);
                for (String oneString : Objects.requireNonNull(set)) {
                    array.add(oneString);
                }
                return array;
            default:
                // Unlike the JSON put overload, an unknown type name fails with an exception here.
                throw new IllegalArgumentException("wrong type params in sp get. key: " + key + " type: " + type);
        }
    }

    /**
     * Encodes each entry as a JSONObject {"key": k, "value": v} inside one JSONArray and saves its
     * text as a single string. For example {a=1} is stored as [{"key":"a","value":1}]. If building
     * one object throws JSONException, that entry is logged and left out, and the remaining
     * entries are still saved.
     */
    public void putMap(Map<?, ?> map, @NonNull String key) {
        if (PatchProxy.proxy(new Object[]{map, key}, this, changeQuickRedirect, false, 22985).isSupported) {
            return;
        }
        JSONArray array = new JSONArray();
        Iterator iter = map.entrySet().iterator();
        // The loop counts up to map.size() while taking entries from one iterator, so each entry
        // is visited once.
        for (int index = 0; index < map.size(); index++) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
            try {
                JSONObject object = new JSONObject();
                object.put("key", entry.getKey());
                object.put("value", entry.getValue());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.put(key, array.toString());
    }

    /**
     * Reads the text that putMap saved (default "") and rebuilds a HashMap. getString returns
     * every key and value as a String, so a stored number 1 comes back as "1". When the text is
     * empty or not a JSON array, the constructor throws, the exception is caught and an empty map
     * is returned. A single element without a "key" or "value" field is skipped.
     */
    public Map getMap(@NonNull String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 22989);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map map = new HashMap();
        try {
            JSONArray array = new JSONArray(this.get(key, ""));
            for (int index = 0; index < array.length(); index++) {
                try {
                    JSONObject object = array.getJSONObject(index);
                    map.put(object.getString("key"), object.getString("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public void remove(@NonNull String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 22991).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(key);

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    /**
     * Removes every key in the preferences file, including keys not written through this class.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22988).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();

        editor.clear();

        SpHelper.SharedPreferencesCompat.apply(editor);
    }

    /**
     * Looks up Editor.apply by reflection once, when this class is initialised. apply then invokes
     * the stored method and uses commit only when the lookup gave null or the call threw.
     */
    private static class SharedPreferencesCompat {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set once during static initialisation; it is null if getMethod threw
         * NoSuchMethodException.
         */
        private static final Method sApplyMethod = findApplyMethod();

        @Nullable
        static private Method findApplyMethod() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22974);
            if (proxy.isSupported) {
                return (Method) proxy.result;
            }
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        static public void apply(@NonNull SharedPreferences.Editor editor) {
            if (PatchProxy.proxy(new Object[]{editor}, null, changeQuickRedirect, true, 22975).isSupported) {
                return;
            }
            try {
                Method method = sApplyMethod;
                if (method != null) {
                    method.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reached only when there is no method or invoke threw one of the caught exceptions.
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * Used by the JSON put overload to turn an array element into String[]. It is static, so it is
     * initialised with the class, before any instance exists.
     */
    private static final Gson gson = new Gson();
}
