/*
 * Holds the shared Gson instances used by the IM core and converts between JSON text and
 * string-to-string maps. Both instances register EnumTypeAdapterFactory, so enums go through its
 * value mapping.
 */
package com.bytedance.im.core.internal.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .create();

    /**
     * Differs from GSON only by AnnotationExclusionStrategy, which applies when serializing;
     * parsing with this instance behaves the same as with GSON.
     */
    public static Gson FILTER_CONTENT_GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .addSerializationExclusionStrategy(new AnnotationExclusionStrategy())
            .create();

    public static Map<String, String> convertMap(String jsonString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 39054);
        if (result.isSupported) {
            return (Map) result.result;
        }
        try {
            // Any parse exception, such as malformed text or a nested object where a string value
            // is expected, returns null without logging.
            return (Map<String, String>) GSON.fromJson(jsonString,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String convertMap(Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 39055);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // A null map, an empty map and any serialization exception all give "", so callers
            // cannot tell them apart.
            if (map != null && map.size() > 0) {
                return GSON.toJson(map);
            }
        } catch (Exception e) {
        }
        return "";
    }
}
