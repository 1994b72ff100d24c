package com.bytedance.notification.interfaze;

/**
 * Hears what happens to the in-app banner of a push notification.
 */
public interface IBannerNotificationListener {
    void onBannerShow(String notificationTag, int notificationId);

    void onBannerClick(String notificationTag, int notificationId);

    void onBannerDismiss(String notificationTag, int notificationId);
}
