/*
 * Receives each resolved experiment value with its source label and weights.
 */
package com.bytedance.dataplatform;

import android.util.Pair;

import java.util.List;

public interface ExperimentListener {
    void onResult(String key, Object value, String source, String exposedFlag, List<Pair<String, Float>> weights);
}
