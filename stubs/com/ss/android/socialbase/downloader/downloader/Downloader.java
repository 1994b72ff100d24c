// Stand-in for the socialbase downloader SDK's entry point: Downloader.with(context) starts a download task.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public final class Downloader {
    private Downloader() {
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(context);
    }
}
