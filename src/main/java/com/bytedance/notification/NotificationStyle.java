package com.bytedance.notification;

/**
 * Layout of a push notification: plain, or with a small picture beside the text. styleIndex is
 * the value push messages carry.
 */
public enum NotificationStyle {
    NORMAL(0),
    SMALL_PICTURE(1);

    public final int styleIndex;

    NotificationStyle(int styleIndex) {
        this.styleIndex = styleIndex;
    }
}
