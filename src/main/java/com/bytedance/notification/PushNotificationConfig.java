package com.bytedance.notification;

/**
 * App-wide defaults for push notifications: the small icon, the banner icon tint (-1 none) and the
 * app name shown in the banner.
 */
public final class PushNotificationConfig {
    private static final PushNotificationConfig INSTANCE = new PushNotificationConfig();
    private volatile int smallIconResourceId;
    private volatile int bannerIconColor = -1;
    private volatile String appName;

    private PushNotificationConfig() {
    }

    public static PushNotificationConfig getInstance() {
        return INSTANCE;
    }

    public int getSmallIconResourceId() {
        return smallIconResourceId;
    }

    public void setSmallIconResourceId(int id) {
        smallIconResourceId = id;
    }

    public int getBannerIconColor() {
        return bannerIconColor;
    }

    public void setBannerIconColor(int color) {
        bannerIconColor = color;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        appName = name;
    }
}
