package com.ss.android.bytedcert.view;

/**
 * A screen that shows the progress of a liveness check.
 */
public interface LivenessProgressView {
    void setMaxProgress(int max);

    void updateProgress(int progress);
}
