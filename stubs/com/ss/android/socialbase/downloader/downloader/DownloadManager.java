// Stand-in for the socialbase downloader SDK's engine switch and worker pool; downloads run only once enabled.
package com.ss.android.socialbase.downloader.downloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    private static volatile boolean enabled;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private DownloadManager() {
    }

    public static void setEnabled(boolean enabled) {
        DownloadManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
