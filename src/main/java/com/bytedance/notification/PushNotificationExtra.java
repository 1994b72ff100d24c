/*
 * Parses a push message's extra JSON into public fields with optInt, optBoolean and optDouble, so
 * missing or unparseable entries fall back to defaults instead of throwing.
 */
package com.bytedance.notification;

import org.json.JSONObject;

/**
 * The display options a push message carries for its notification and in-app banner.
 */
public class PushNotificationExtra {
    public int mNotificationStyle;
    public boolean mEnableNotificationHighLight;
    public int mNotificationColor;
    public boolean mResetAllTextToBlack;
    public int mNotificationHeaderColor;
    public int mNotificationTitleColor;
    public int mNotificationContentColor;
    public boolean mEnableBannerShow;
    public boolean mEnableBannerHighLight;
    public int mBannerColor;
    public int mBannerHeaderColor;
    public int mBannerTitleColor;
    public int mBannerContentColor;
    public double mBannerShowDuration;
    public boolean mEnableSticky;
    public int mOnTopTime;
    public boolean mEnableOnTop;

    /** Reads the options from the message's extra JSON; colors are ARGB ints. */
    public PushNotificationExtra(JSONObject json) {
        // Defaults to NotificationStyle.NORMAL's styleIndex, 0; the value is not checked against
        // the enum.
        mNotificationStyle = json.optInt("notification_style", NotificationStyle.NORMAL.styleIndex);
        mEnableNotificationHighLight = json.optBoolean("enable_notification_highlight");
        // A missing color reads as -1, which as an ARGB int is opaque white (0xFFFFFFFF), while
        // the unset header, title and content colors read as 0.
        mNotificationColor = json.optInt("notification_color", -1);
        mResetAllTextToBlack = json.optBoolean("reset_all_text_to_black");
        mNotificationHeaderColor = json.optInt("notification_header_color");
        mNotificationTitleColor = json.optInt("notification_title_color");
        mNotificationContentColor = json.optInt("notification_content_color");
        mEnableBannerShow = json.optBoolean("enable_banner_show");
        mEnableBannerHighLight = json.optBoolean("enable_banner_highlight");
        mBannerColor = json.optInt("banner_color", -1);
        mBannerHeaderColor = json.optInt("banner_header_color");
        mBannerTitleColor = json.optInt("banner_title_color");
        mBannerContentColor = json.optInt("banner_content_color");
        // A missing duration gives 1 second.
        mBannerShowDuration = json.optDouble("banner_show_duration", 1d);
        mEnableSticky = json.optBoolean("enable_sticky");
        // on_top_time defaults to 2, and every boolean here defaults to false.
        mOnTopTime = json.optInt("on_top_time", 2);
        mEnableOnTop = json.optBoolean("enable_on_top");
    }
}
