// Stand-in for the socialbase downloader SDK's engine switch and worker thread; downloads run only once enabled.
package com.ss.android.socialbase.downloader.downloader;

import android.os.Handler;
import android.os.HandlerThread;

public final class DownloadManager {
    private static volatile boolean enabled;
    private static Handler worker;

    private DownloadManager() {
    }

    public static void setEnabled(boolean enabled) {
        DownloadManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Runs the task on the download thread; it has a Looper, so sub-thread listeners may post to it. */
    static synchronized void execute(Runnable task) {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("Downloader");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        worker.post(task);
    }
}
