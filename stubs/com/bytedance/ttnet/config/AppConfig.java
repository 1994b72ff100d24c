// Stand-in for the network stack's app config (the network stack is not in this build).
package com.bytedance.ttnet.config;

import android.content.Context;

public final class AppConfig {
    private static AppConfig instance;
    private volatile boolean cronetEnabled;

    public static synchronized AppConfig a(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Whether requests should go through the Cronet kernel (none ships here: OkHttp carries them). */
    public void a(boolean enabled) {
        cronetEnabled = enabled;
    }

    public boolean a() {
        return cronetEnabled;
    }

    /** The url a request goes to after the network stack's host rewrite rules (none are configured here). */
    public String d(String url) {
        return url;
    }
}
