/*
 * Wraps one shared Gson instance to turn objects into JSON text or trees, read them back into
 * classes, types or maps, parse raw strings, and read string or org.json object members from a
 * JsonObject with a default. Every method except isNull first passes its arguments to
 * PatchProxy.proxy with changeQuickRedirect, and returns the proxied value instead of running its
 * own body when the result is marked supported.
 */
package com.bytedance.flutter.vessel.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 工具类
 */

public final class GsonUtils {
    /**
     * Hook read by PatchProxy.proxy at the top of each proxied method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throws even when called via reflection, so only the static helpers are usable.
     */
    private GsonUtils() throws IllegalAccessException {
        throw new IllegalAccessException("illegal access constructor");
    }

    /**
     * Shared by every conversion helper, so its configuration applies to all calls.
     */
    public static Gson gson = BridgeJson.getInstance();

    public static <T> String toJson(T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 24049);
        if (result.isSupported) {
            return (String) result.result;
        }
        return gson.toJson(data);
    }

    public static <T> JsonElement toJsonElement(T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 24041);
        if (result.isSupported) {
            return (JsonElement) result.result;
        }
        return gson.toJsonTree(data);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 24044);
        if (result.isSupported) {
            return (T) result.result;
        }
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement element, Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element, clazz}, null, changeQuickRedirect, true, 24042);
        if (result.isSupported) {
            return (T) result.result;
        }
        return gson.fromJson(element, clazz);
    }

    public static <T> T fromJson(JsonElement element, Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element, type}, null, changeQuickRedirect, true, 24046);
        if (result.isSupported) {
            return (T) result.result;
        }
        return gson.fromJson(element, type);
    }

    public static <K, V> Map<K, V> fromJsonToMap(JsonElement element) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, null, changeQuickRedirect, true, 24047);
        if (result.isSupported) {
            return (Map<K, V>) result.result;
        }
        // Uses the raw Map class, so key and value types follow Gson's defaults and the cast to
        // Map<K, V> is unchecked.
        return fromJson(element, Map.class);
    }

    public static JsonElement fromJson(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 24043);
        if (result.isSupported) {
            return (JsonElement) result.result;
        }
        // Null maps to JsonNull.INSTANCE, so callers can test the result with isNull instead of a
        // separate null check.
        if (json == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonParser().parse(json);
    }

    /**
     * Covers both an absent member, which JsonObject.get returns as null, and an explicit JSON
     * null.
     */
    public static boolean isNull(JsonElement element) {
        return element == null || element == JsonNull.INSTANCE;
    }

    public static boolean isNotNull(JsonElement element) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, null, changeQuickRedirect, true, 24050);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !isNull(element);
    }

    public static String getString(JsonObject jsonObject, String memberName, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, memberName, defValue}, null, changeQuickRedirect, true, 24045);
        if (result.isSupported) {
            return (String) result.result;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        String ret = null;
        if (!isNull(jsonElement)) {
            // Numbers and booleans come back as text, while a nested object makes getAsString
            // throw rather than fall back.
            ret = (jsonElement).getAsString();
        }
        // For example, with {"a":1} and defValue x, member a gives 1, while a missing or null
        // member gives x.
        return ret == null ? defValue : ret;
    }

    public static JSONObject getJSONObject(JsonObject jsonObject, String memberName, JSONObject defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, memberName, defValue}, null, changeQuickRedirect, true, 24048);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        JSONObject ret = null;
        if (!isNull(jsonElement)) {
            try {
                // Reserializes the element and reparses it with org.json, so a string, number or
                // array member fails here and yields defValue, with the failure only printed.
                ret = new JSONObject(jsonElement.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret == null ? defValue : ret;
    }
}
