/*
 * Hands out shared Gson objects kept in a nested holder class, which the JVM initializes on first
 * access, so they are built lazily and only once. Each getter returns the PatchProxy result
 * instead when isSupported is set.
 */
package com.bytedance.android.annie.util;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class GsonUtils2 {

    public static ChangeQuickRedirect patchRedirect;

    public static Gson getGson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 9767);
        return (Gson)(proxyResult.isSupported ? proxyResult.result : GsonUtils2.ConfigHolder.gson);
    }

    public static Gson getPlainGson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 9765);
        return (Gson)(proxyResult.isSupported ? proxyResult.result : ConfigHolder.plainGson);
    }

    public static GsonBuilder getGsonBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 9768);
        // The builder is shared, and gson was created from it first, so later edits to it affect
        // only Gson objects built afterwards.
        return (GsonBuilder)(proxyResult.isSupported ? proxyResult.result : ConfigHolder.builder);
    }

    private static class ConfigHolder {
        /**
         * Maps Java field names to snake case, so userName reads and writes as user_name, and
         * routes both Boolean and boolean through BooleanTypeAdapter.
         */
        private static final GsonBuilder builder = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).registerTypeAdapter(Boolean.class, new BooleanTypeAdapter()).registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());

        private static final Gson gson = builder.create();

        private static final Gson plainGson = new Gson();

        private static final JsonParser parser = new JsonParser();
    }
}
