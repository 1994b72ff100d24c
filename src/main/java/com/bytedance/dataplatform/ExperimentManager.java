/*
 * Resolves experiment values by trying a fixed chain of sources and reporting which one answered.
 * Every lookup first passes ensureInitialized, which needs initTask to be set and blocks until it
 * completes. getExperiment hands the winning value to recordResult, which caches sticky values,
 * records the source label and notifies the listener. Override changes are kept in a static map
 * and pushed to the remote store on the shared background thread.
 */
package com.bytedance.dataplatform;

import android.text.TextUtils;

import com.bytedance.dataplatform.a.ExperimentSpec;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;

public class ExperimentManager {
    static final Map<String, Object> stickyCache = new ConcurrentHashMap<>();

    private static SettingsProvider settings;
    private static volatile RemoteExperimentStore remoteStore;
    private static volatile Future initTask;
    private static ExperimentListener listener;

    /**
     * ensureInitialized waits on lock only while both initialized and fromCache are false.
     */
    private static volatile boolean initialized = false;
    private static volatile boolean fromCache = false;
    private static volatile boolean ready = false;
    private static Object lock = new Object();
    private static Map<String, String> overrides = new ConcurrentHashMap<>();
    private static Set<String> trackedKeys = new ConcurrentSkipListSet<>();
    private static boolean waitForInit = false;
    private static boolean useRemoteFirst = false;
    /**
     * Last source label per key, written by recordResult.
     */
    private static final Map<String, String> sources = new ConcurrentHashMap<>();

    public static void updateOverrides(Map<String, String> config) {
        boolean changed = false;

        for (Map.Entry<String, String> entry : config.entrySet()) {
            String layer = entry.getKey();
            String newValue = entry.getValue();

            if (TextUtils.equals(overrides.get(layer), newValue)) {
                continue;
            }
            overrides.put(layer, newValue);
            changed = true;
        }

        // Before initialization, changes stay only in the map. The push runs off the caller's
        // thread because ensureInitialized may block.
        if (changed && initialized) {
            TaskExecutor.runAsync(new Runnable() {
                @Override
                public void run() {
                    ensureInitialized();
                    remoteStore.setOverrides(overrides);
                }
            });
        }
    }

    private static void ensureInitialized() {
        // With waitForInit set, waits at most 10 seconds for a notify on lock. An interrupt ends
        // the wait early and is ignored.
        if (!initialized & !fromCache && waitForInit) {
            synchronized (lock) {
                if (!initialized & !fromCache) {
                    try {
                        lock.wait(10000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        if (initTask == null) {
            throw new RuntimeException("ExperimentManager has not been init");
        }
        try {
            // Blocks until the init task finishes, and any failure is rethrown wrapped in a
            // RuntimeException.
            initTask.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getString(String key) {
        ensureInitialized();

        return remoteStore.getStringValue(key);
    }

    public static <T> T getExperiment(final String key, Type type, T defaultValue, boolean enable, boolean isSticky, boolean needTracking, boolean onlyLocal, ExperimentSpec<T> spec) {
        ensureInitialized();

        // A sticky value is reused only when its runtime class is exactly the requested type. An
        // exception here falls through to normal resolution.
        if (isSticky && stickyCache.containsKey(key) && stickyCache.get(key).getClass() == type) {
            try {
                if (needTracking) {
                    remoteStore.onSticky(key);
                }
                return recordResult(key, (T) stickyCache.get(key), isSticky, "sticky", spec);
            } catch (Exception e) {
            }
        }
        if (!enable) {
            return recordResult(key, defaultValue, isSticky, "enable", spec);
        }

        T value;
        if ((value = ExternalExperimentProvider.fetch(key, type)) != null) {
            return recordResult(key, value, isSticky, "panel", spec);
        }
        // useRemoteFirst decides whether the remote store is asked before or after settings.
        if (useRemoteFirst && (value = remoteStore.getValue(key, type, null, needTracking, onlyLocal)) != null) {
            return recordResult(key, value, isSticky, "libra", spec);
        }
        if (settings != null && (value = settings.getValue(key, type, null)) != null) {
            return recordResult(key, value, isSticky, "setting", spec);
        }
        if (!useRemoteFirst && (value = remoteStore.getValue(key, type, null, needTracking, onlyLocal)) != null) {
            return recordResult(key, value, isSticky, "libra", spec);
        }
        // The spec-based overload is tried last before the default, and a hit is labelled client.
        if ((value = remoteStore.getValue(key, spec, needTracking)) != null) {
            return recordResult(key, value, isSticky, "client", spec);
        }

        return recordResult(key, defaultValue, isSticky, "default", spec);
    }

    static <T> T recordResult(String key, T value, boolean isSticky, String source, ExperimentSpec<T> spec) {
        // Null results are never made sticky, so a later call resolves again.
        if (isSticky && value != null) {
            stickyCache.put(key, value);
        }
        sources.put(key, source);
        if (listener != null) {
            // getString re-enters ensureInitialized, so notification also needs completed
            // initialization.
            listener.onResult(key, value, source, getString(key), spec != null ? spec.getWeights(): null);
        }
        return value;
    }
}
