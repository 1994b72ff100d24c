package com.ss.android.bytedcert.manager;

import android.util.Log;

/**
 * Test-image injection: when auto test is on, the flows take the set images instead of the camera.
 * Nothing in the app turns it on, so it stays off.
 */
public class AutoTestManager {
    private static final AutoTestManager INSTANCE = new AutoTestManager();

    private boolean autoTest;
    private String frontImagePath;
    private String backImagePath;
    private byte[] autoTestFace;
    private int imageW;
    private int imageH;

    public static AutoTestManager getInstance() {
        return INSTANCE;
    }

    public static void outputLog(String message) {
        Log.d("AutoTestManager", message);
    }

    public boolean isAutoTest() {
        return autoTest;
    }

    /** True when a face image is set to stand in for the camera. */
    public boolean initHook() {
        return autoTestFace != null;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    public byte[] getAutoTestFace() {
        return autoTestFace;
    }

    public int getImageW() {
        return imageW;
    }

    public int getImageH() {
        return imageH;
    }
}
