/*
 * Declares a model store: init with string parameters, an update that reports whether an update
 * was needed through UpdateCallback, path lookup by model name, and cache clearing.
 */
package com.ss.android.bytedcert.api;

import android.content.Context;

import java.util.HashMap;

public interface ModelManager {
    void init(Context context, HashMap<String, String> params);

    void update(Context context, UpdateCallback callback);

    String getModelPath(String modelName);

    void clearCache();

    interface UpdateCallback {
        void onFinished(boolean needUpdate);

        void onFailed(boolean needUpdate, Throwable failedReason);
    }
}
