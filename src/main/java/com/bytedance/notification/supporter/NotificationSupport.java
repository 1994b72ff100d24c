package com.bytedance.notification.supporter;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;

/**
 * The notification support shared by the push notifications: holds the helper that keeps the
 * downloader their pictures are fetched with.
 */
public class NotificationSupport {
    private static final NotificationSupport INSTANCE = new NotificationSupport();
    private final ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper();

    public static NotificationSupport getInstance() {
        return INSTANCE;
    }

    public ImageDownloadHelper getImageDownloadHelper() {
        return imageDownloadHelper;
    }

    /** Keeps the downloader last set; null until one is. */
    public static class ImageDownloadHelper {
        private volatile AsyncImageDownloader asyncImageDownloader;

        public void setAsyncImageDownloader(AsyncImageDownloader downloader) {
            this.asyncImageDownloader = downloader;
        }

        public AsyncImageDownloader getAsyncImageDownloader() {
            return asyncImageDownloader;
        }
    }
}
