// Stand-in for the socialbase downloader SDK's entry point: Downloader.with(context) starts a download task, getInstance(context).cancel(id) stops one.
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

    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    /** Stops the download with this id, if it has not ended; its listeners hear that it failed. */
    public void cancel(int id) {
        DownloadTask task = DownloadTask.running(id);
        if (task != null) {
            task.cancel();
        }
    }
}
