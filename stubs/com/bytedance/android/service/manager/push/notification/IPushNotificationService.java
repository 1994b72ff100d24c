// Stand-in for the push SDK's notification service interface: the one member the app's implementation overrides.
package com.bytedance.android.service.manager.push.notification;

public interface IPushNotificationService {
    void setAsyncImageDownloader(AsyncImageDownloader downloader);
}
