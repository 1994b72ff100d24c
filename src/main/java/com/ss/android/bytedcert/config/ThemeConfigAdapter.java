/*
 * Supplies fixed default theme values: a white screen and nav bar, black text, no drawables and
 * back enabled. The beauty intensity is the only state that can change.
 */
package com.ss.android.bytedcert.config;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ThemeConfigAdapter implements ThemeConfig {
    /**
     * Starts at 0, the same value as BytedCertConstant.BeautyIntensity.NO_BEAUTY; the setter
     * stores any int without a range check.
     */
    protected int mBeautyIntensity = 0;

    @Override
    public int getBeautyIntensity() {
        return mBeautyIntensity;
    }

    @Override
    public void setBeautyIntensity(int value) {
        this.mBeautyIntensity = value;
    }

    @Override
    public Drawable faceLiveBackImage() {
        // Both drawable getters return null instead of a default image.
        return null;
    }

    @Override
    public int faceLiveScreenBgColor() {
        return Color.WHITE;
    }

    @Deprecated
    @Override
    public Drawable faceLiveScreenBgImage() {
        return null;
    }

    @Override
    public int faceLiveTextColor() {
        return Color.BLACK;
    }

    @Override
    public boolean isFaceLiveBack() {
        return true;
    }

    @Override
    public int faceLiveProgressColor() {
        // Both progress colours are ARGB ints whose top byte FF makes them fully opaque.
        return 0xFF2A90D7;
    }

    @Override
    public int faceLiveProgressBgColor() {
        return 0xFFCCCCCC;
    }

    @Override
    public float faceLiveProgressWidth() {
        // Width and gap both return the same -1 value rather than a positive size.
        return -1;
    }

    @Override
    public float faceLiveProgressGap() {
        return -1;
    }

    @Override
    public int faceLiveNavBarColor() {
        return Color.WHITE;
    }
}
