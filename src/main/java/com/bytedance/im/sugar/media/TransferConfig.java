/*
 * Extends MediaConfig with transfer values that start fixed: timeoutMillis is 5000, and retry
 * attempts, sent count, error code and progress are zero. All of them are exposed only by getters.
 */
package com.bytedance.im.sugar.media;

public class TransferConfig extends MediaConfig {
    private int retryAttempts = 0;
    private int sentCount = 0;
    private int timeoutMillis = 5000;
    private int errorCode = 0;
    private int progress = 0;


    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getSentCount() {
        return sentCount;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public int getProgress() {
        return progress;
    }
}
