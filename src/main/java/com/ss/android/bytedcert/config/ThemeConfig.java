/*
 * Describes the face-live screen's appearance through getters for drawables, colours, progress
 * sizes and the back option, plus a beauty-intensity setter and getter. String key constants sit
 * next to these getters, and THEME_CONFIG provides a shared default built from ThemeConfigAdapter.
 */
package com.ss.android.bytedcert.config;

import android.graphics.drawable.Drawable;

public interface ThemeConfig {

    String SCREEN_COLOR = "SCREEN_COLOR";
    String TEXT_COLOR = "TEXT_COLOR";
    String RETURN_STYPE = "RETURN_STYPE";
    String PROGRESS_COLOR = "PROGRESS_COLOR";
    String PROGRESS_BG_COLOR = "PROGRESS_BG_COLOR";
    String PROGRESS_WIDTH = "PROGRESS_WIDTH";
    String PROGRESS_GAP = "PROGRESS_GAP";
    String NAV_BAR_COLOR = "NAV_BAR_COLOR";

    /**
     * 默认的 ThemeConfig 对象
     */
    ThemeConfig THEME_CONFIG = new ThemeConfigAdapter();

    Drawable faceLiveBackImage();

    int faceLiveScreenBgColor();

    @Deprecated
    Drawable faceLiveScreenBgImage();

    int faceLiveTextColor();

    boolean isFaceLiveBack();

    int faceLiveProgressColor();

    int faceLiveProgressBgColor();

    float faceLiveProgressWidth();

    float faceLiveProgressGap();

    int faceLiveNavBarColor();

    /**
     * This is the only setter, so THEME_CONFIG, which is one shared ThemeConfigAdapter, is
     * mutable, and a value set on it is seen by every user of that constant.
     */
    void setBeautyIntensity(int value);

    int getBeautyIntensity();

}
