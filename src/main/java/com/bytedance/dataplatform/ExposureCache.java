/*
 * Tracks which experiment values have been exposed, globally, per session and per client-side spec
 * key, and persists each change through ContextHolder. recordExposure and recordClientExposure add
 * values to their sets, and setExposureCache replaces the key-to-value mapping and drops stale
 * exposures; these then call refreshSignature. That method joins the four value sets into one
 * comma-separated string and tells the callback only when the string changes. getExposedValue
 * answers from the mapping first and the client maps second.
 */
package com.bytedance.dataplatform;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.dataplatform.a.ExperimentSpec;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureCache {

    private Set<String> exposedSet;
    private Set<String> sessionExposedSet;
    private Set<String> clientValueSet;
    private Set<String> sessionValueSet;
    private String lastSignature;
    private Map<String, String> experimentToValue;
    private String sessionId;
    private Context context;
    private Map<String, Map<String, String>> clientExposures;
    private List<String> missingKeys;

    private ExposureCallback callback;

    void recordExposure(String key, boolean isSession) {
        // Only keys present in the mapping can be exposed, and session exposures also need a
        // session id.
        if (!experimentToValue.containsKey(key)) return;
        if (isSession && TextUtils.isEmpty(sessionId)) return;
        String value = experimentToValue.get(key);
        if (TextUtils.isEmpty(value)) return;
        // A value already in either set is not added or persisted again.
        if (exposedSet.contains(value) || sessionExposedSet.contains(value)) return;
        if (isSession) {
            sessionExposedSet.add(value);

            // The whole session set is written under a key that includes the session id.
            ContextHolder.put(context, "SP_EXPERIMENT_CACHE", "SP_EXPERIMENT_EXPOSURE_CACHE_" + sessionId, sessionExposedSet);
        } else {
            exposedSet.add(value);

            ContextHolder.put(context, "SP_EXPERIMENT_CACHE", "SP_EXPERIMENT_EXPOSURE_CACHE", exposedSet);
        }
        refreshSignature();
    }

    private void refreshSignature() {
        final String signature;
        // When all four sets are empty, the signature is null rather than the empty string
        // joinSets would give. For example, exposedSet {a} plus clientValueSet {b} gives a,b.
        if (exposedSet.isEmpty() && sessionExposedSet.isEmpty() && clientValueSet.isEmpty() && sessionValueSet.isEmpty()) {
            signature = null;
        } else {
            signature = joinSets(exposedSet, sessionExposedSet, clientValueSet, sessionValueSet);
        }
        // The callback fires only on a real change, including a change to or from null.
        if (!TextUtils.equals(signature, lastSignature)) {
            lastSignature = signature;
            if (callback != null) {
                callback.onChanged(signature);
            }
        }
    }

    void setExposureCache(Map<String, String> experimentToValue, Map<String, Long> beeLayerHash) {
        this.experimentToValue = experimentToValue;

        ContextHolder.put(context, "SP_EXPERIMENT_EXPOSURE_CACHE", experimentToValue);

        // Drops exposed values that no key maps to any more. Exposed {v1, v2} with new values {v2,
        // v3} keeps only v2.
        exposedSet.retainAll(this.experimentToValue.values());
        ContextHolder.put(context, "SP_EXPERIMENT_CACHE", "SP_EXPERIMENT_EXPOSURE_CACHE", exposedSet);

        refreshSignature();
    }

    <T> void recordClientExposure(String key, ExperimentSpec<T> spec, String clientValue) {
        if (spec == null) return;
        final String clientKey = spec.getKey();
        // The first exposure under a spec key creates its map and persists the set of spec keys.
        if (!clientExposures.containsKey(clientKey)) {
            clientExposures.put(clientKey, new ConcurrentHashMap<String, String>());

            ContextHolder.put(context, "SP_EXPERIMENT_CACHE", "SP_CLIENT_EXPOSURE_CACHE", clientExposures.keySet());
        }
        // When the spec lists its client keys, entries outside that list are removed first;
        // otherwise the key is noted in missingKeys.
        if (spec.getClientKeys() != null) {
            pruneClientExposures(clientKey, Arrays.asList(spec.getClientKeys()));
        } else {
            missingKeys.add(key);
        }

        Map<String, String> currentMap = clientExposures.get(clientKey);
        String oldValue = currentMap.get(key);
        // An unchanged value returns here without persisting or refreshing the signature.
        if (TextUtils.equals(oldValue, clientValue)) return;
        if (!TextUtils.isEmpty(oldValue)) {
            clientValueSet.remove(oldValue);
            currentMap.remove(key);
        }
        // An empty new value only clears the old one.
        if (!TextUtils.isEmpty(clientValue)) {
            clientValueSet.add(clientValue);
            currentMap.put(key, clientValue);
        }

        ContextHolder.put(context, "SP_CLIENT_EXPOSURE_CACHE$$$" + clientKey, key, clientValue);

        refreshSignature();
    }

    private void pruneClientExposures(String clientKey, List<String> availableKeys) {
        Map<String, String> map = clientExposures.get(clientKey);
        // Entries are removed while iterating. A failure in the body for one key is swallowed, so
        // the remaining keys are still checked.
        for (String key : map.keySet()) {
            if (!availableKeys.contains(key)) {
                try {
                    clientValueSet.remove(map.get(key));

                    map.remove(key);

                    ContextHolder.put(context, "SP_CLIENT_EXPOSURE_CACHE$$$" + clientKey, key);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    public String getExposedValue(String key) {
        if (TextUtils.isEmpty(key)) return null;
        String value = experimentToValue.get(key);
        if (!TextUtils.isEmpty(value)) {
            // A mapped value counts only when it is in exposedSet; session exposures are not
            // consulted.
            return exposedSet.contains(value) ? value : null;
        } else {
            // Keys without a mapped value fall back to the first non-empty value among the client
            // maps.
            for (Map<String, String> map : clientExposures.values()) {
                value = map.get(key);
                if (!TextUtils.isEmpty(value)) return value;
            }
            return null;
        }
    }

    private String joinSets(Set<String>... sets) {
        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        for (Set<String> set : sets) {
            // Null sets are skipped, and the flag keeps a comma from leading the string.
            if (set != null) {
                for (String v : set) {
                    if (flag) {
                        flag = false;
                    } else {
                        sb.append(',');
                    }
                    sb.append(v);
                }
            }
        }
        return sb.toString();
    }
}
