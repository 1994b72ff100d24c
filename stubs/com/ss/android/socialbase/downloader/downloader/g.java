// Stand-in for the socialbase downloader SDK's init builder: the application context and the settings provider.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import org.json.JSONObject;

public class g {
    /** Supplies the downloader's settings JSON. */
    public interface SettingsProvider {
        JSONObject get();
    }

    final Context context;
    SettingsProvider settingsProvider;

    public g(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public g a(SettingsProvider provider) {
        this.settingsProvider = provider;
        return this;
    }
}
