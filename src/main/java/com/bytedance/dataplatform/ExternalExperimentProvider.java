/*
 * Holds an optional provider that getExperiment asks before any store. fetch returns null when no
 * provider is set, which passes the lookup onward.
 */
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public final class ExternalExperimentProvider {

    private static ExperimentProvider provider;

    static void setProvider(ExperimentProvider p) {
        provider = p;
    }

    static <T> T fetch(String key, Type type) {
        if (provider == null) return null;

        return provider.get(key, type);
    }

    public interface ExperimentProvider {
        <T> T get(String key, Type type);
    }
}
