// Stand-in for the socialbase downloader SDK's entry point: Downloader.with(context) starts a download task.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public final class Downloader {
    private Downloader() {
    }

    private static volatile g config;

    /** Keeps the app's downloader configuration; the settings it supplies are read when asked for. */
    public static void init(g builder) {
        config = builder;
    }

    public static org.json.JSONObject getSettings() {
        g c = config;
        return c == null || c.settingsProvider == null ? new org.json.JSONObject() : c.settingsProvider.get();
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(context);
    }
}
