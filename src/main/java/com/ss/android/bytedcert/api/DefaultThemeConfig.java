/*
 * Supplies theme values from a string-keyed Integer map, falling back to fixed values when a key
 * is absent or maps to null. Each getter looks up only its own key. The float getters widen the
 * stored Integer, so a width, gap or text size can only be a whole number. The drawable getters
 * always return null. The status bar color is kept in a mutable field and is never read from the
 * map.
 */
package com.ss.android.bytedcert.api;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class DefaultThemeConfig implements ThemeConfig {
    private final Map<String, Integer> config;
    /**
     * Starts at 0 and changes only through setStatusBarColor; the config map has no say in it.
     */
    protected int statusBarColor = 0;

    /**
     * A null map becomes an empty HashMap, so every getter falls back to its default. A non-null
     * map is kept by reference, so later changes the caller makes to it show up in the getters.
     */
    public DefaultThemeConfig(Map<String, Integer> config) {
        if (null == config) {
            this.config = new HashMap<>();
        } else {
            this.config = config;
        }
    }

    public DefaultThemeConfig() {
        this(null);
    }

    @Override
    public int getProgressColor() {
        if (config.get("PROGRESS_COLOR") != null) {
            return config.get("PROGRESS_COLOR");
        }
        return -13987625;
    }

    @Override
    public int getProgressBgColor() {
        if (config.get("PROGRESS_BG_COLOR") != null) {
            return config.get("PROGRESS_BG_COLOR");
        }
        return -3355444;
    }

    @Override
    public float getProgressWidth() {
        if (config.get("PROGRESS_WIDTH") != null) {
            // A stored Integer 3 comes back as 3.0F; with the key absent the result is -1.0F.
            return config.get("PROGRESS_WIDTH");
        }
        return -1.0F;
    }

    @Override
    public float getProgressGap() {
        if (config.get("PROGRESS_GAP") != null) {
            return config.get("PROGRESS_GAP");
        }
        return -1.0F;
    }

    @Override
    public int getScreenColor() {
        if (config.get("SCREEN_COLOR") != null) {
            return config.get("SCREEN_COLOR");
        }
        return -1;
    }

    @Override
    public int getTextColor() {
        if (config.get("TEXT_COLOR") != null) {
            return config.get("TEXT_COLOR");
        }
        return -16777216;
    }

    @Override
    public float getTextSize() {
        if (config.get("TEXT_SIZE") != null) {
            return config.get("TEXT_SIZE");
        }
        return -1.0F;
    }

    @Override
    public int getNavBarColor() {
        if (config.get("NAV_BAR_COLOR") != null) {
            return config.get("NAV_BAR_COLOR");
        }
        return -1;
    }

    @Override
    public boolean isReturnStyle() {
        if (config.get("RETURN_STYPE") != null) {
            // Only a stored 1 gives true, so 0 or 2 give false. An absent key gives true.
            return config.get("RETURN_STYPE") == 1 ? true : false;
        }
        return true;
    }

    @Override
    public Drawable getNavDrawable() {
        return null;
    }

    @Deprecated
    @Override
    public Drawable getBackDrawable() {
        return null;
    }

    @Override
    public Drawable getLoadingDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return statusBarColor;
    }

    @Override
    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @Override
    public boolean isWebThemeMode() {
        if (config.get("WEB_THEME_MODE") != null) {
            // Same 1-means-true rule as isReturnStyle, but an absent key gives false here.
            return config.get("WEB_THEME_MODE") == 1;
        }
        return false;
    }

    @Override
    public boolean isSdkInitLoading() {
        if (config.get("SDK_INIT_LOADING") != null) {
            // An absent key defaults to true, unlike isWebThemeMode.
            return config.get("SDK_INIT_LOADING") == 1;
        }
        return true;
    }
}
