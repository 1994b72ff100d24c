package com.bytedance.android.gaia.colors;

/**
 * Keeps the last stable top inset an activity window reported, and whether it had a cutout.
 */
public final class Hooks {
    private static volatile int stableInsetTop;
    private static volatile boolean hasCutout;

    private Hooks() {
    }

    public static void onStableInset(int inset, boolean cutout) {
        stableInsetTop = inset;
        hasCutout = cutout;
    }
}
