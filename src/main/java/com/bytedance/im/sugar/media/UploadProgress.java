/*
 * Extends TransferConfig with a second progress value, which stays 0 since nothing assigns it.
 */
package com.bytedance.im.sugar.media;

public class UploadProgress extends TransferConfig {
    private float progress2 = 0;

    public float getProgress2() {
        return progress2;
    }
}
