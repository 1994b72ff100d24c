package com.ss.android.bytedcert.manager;

import android.util.Log;

/**
 * Test-image injection: when auto test is on, the flows take the set images instead of the camera.
 * It is off unless a test turns it on.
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

    public void setAutoTest(boolean autoTest, String frontImagePath, String backImagePath,
                            byte[] face, int width, int height) {
        this.autoTest = autoTest;
        this.frontImagePath = frontImagePath;
        this.backImagePath = backImagePath;
        this.autoTestFace = face;
        this.imageW = width;
        this.imageH = height;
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
