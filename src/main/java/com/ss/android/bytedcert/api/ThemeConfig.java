/*
 * Declares the settings the UI reads: colors, sizes, drawables and flags, plus a status bar color
 * that can be written.
 */
package com.ss.android.bytedcert.api;

import android.graphics.drawable.Drawable;

public interface ThemeConfig {

    /**
     * This is one shared DefaultThemeConfig built on an empty map. Calling setStatusBarColor on it
     * changes the value for every user of DEFAULT.
     */
    public static final ThemeConfig DEFAULT = new DefaultThemeConfig();

    int getProgressColor();

    int getProgressBgColor();

    float getProgressWidth();

    float getProgressGap();

    int getScreenColor();

    int getNavBarColor();

    Drawable getNavDrawable();

    @Deprecated
    Drawable getBackDrawable();

    Drawable getLoadingDrawable();

    float getTextSize();

    int getTextColor();

    boolean isReturnStyle();

    /**
     * 是否使用 WebView 的主题样式
     */
    boolean isWebThemeMode();

    int getStatusBarColor();

    void setStatusBarColor(int statusBarColor);

    boolean isSdkInitLoading();
}
