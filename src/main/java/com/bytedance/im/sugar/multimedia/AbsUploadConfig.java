/*
 * Holds the tunable settings for one upload as plain mutable fields with preset defaults, and the
 * audio, file and video config classes extend it. Each getter returns what the matching setter
 * last stored. No setter checks its argument, so negative counts, a zero timeout or a null cookie
 * are kept as given.
 */
package com.bytedance.im.sugar.multimedia;

public abstract class AbsUploadConfig {
    private int fileRetryCount = 1;
    private int sliceRetryCount = 2;
    /**
     * Starts at -1, one of the two negative defaults in the config classes, and stays so until
     * setSliceSize is called.
     */
    private int sliceSize = -1;
    private int socketNum = 1;
    private int sliceTimeout = 40;
    /**
     * Starts as the empty string rather than null, so getCookie returns a non-null value until
     * setCookie(null) is called.
     */
    private String cookie = "";
    private int maxFailTime = 30;
    /**
     * An int flag rather than a boolean: 0 by default, and setEnableHttps accepts any int.
     */
    private int enableHttps = 0;
    private boolean openBoe = false;

    public boolean isOpenBoe() {
        return openBoe;
    }

    public void setOpenBoe(boolean openBoe) {
        this.openBoe = openBoe;
    }

    public int getFileRetryCount() {
        return fileRetryCount;
    }

    public void setFileRetryCount(int fileRetryCount) {
        this.fileRetryCount = fileRetryCount;
    }

    public int getSliceRetryCount() {
        return sliceRetryCount;
    }

    public void setSliceRetryCount(int sliceRetryCount) {
        this.sliceRetryCount = sliceRetryCount;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public int getSocketNum() {
        return socketNum;
    }

    public void setSocketNum(int socketNum) {
        this.socketNum = socketNum;
    }

    public int getSliceTimeout() {
        return sliceTimeout;
    }

    public void setSliceTimeout(int sliceTimeout) {
        this.sliceTimeout = sliceTimeout;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public int getMaxFailTime() {
        return maxFailTime;
    }

    public void setMaxFailTime(int maxFailTime) {
        this.maxFailTime = maxFailTime;
    }

    public int getEnableHttps() {
        return enableHttps;
    }

    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }


}
