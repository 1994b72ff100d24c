// Stand-in for the settings SDK's AB-test exposure store: the vids of the experiments the app has shown.
package com.bytedance.news.common.settings.api.exposed;

import android.content.Context;

import com.bytedance.news.common.settings.SettingsManager;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ExposedManager {
    private static final ExposedManager INSTANCE = new ExposedManager();
    private final Set<String> exposedVids = new LinkedHashSet<>();
    private Context context;

    private ExposedManager() {
    }

    public static ExposedManager getInstance(Context context) {
        if (context != null) {
            INSTANCE.context = context.getApplicationContext();
        }
        return INSTANCE;
    }

    /** Exposes the vid that the stored settings' vid info gives the settings key. */
    public synchronized void markExposed(String key) {
        JSONObject vidInfo = context == null ? null : SettingsManager.obtainVidInfo(context);
        String vid = vidInfo == null ? null : vidInfo.optString(key, null);
        if (vid != null && !vid.isEmpty()) {
            exposedVids.add(vid);
        }
    }

    /** Exposes an experiment that the client decides itself. */
    public synchronized void markLocalClientExposed(String vid) {
        if (vid != null && !vid.isEmpty()) {
            exposedVids.add(vid);
        }
    }

    /** The exposed vids, comma-separated. */
    public synchronized String getExposedVids() {
        return String.join(",", exposedVids);
    }
}
