package com.ss.android.bytedcert.callback;

/**
 * The screen that uploads a recorded video; told the status of each file.
 */
public interface VideoUploadHost {
    void recordStatus(String videoPath, int status);
}
