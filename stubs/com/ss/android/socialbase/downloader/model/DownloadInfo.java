// Stand-in for the downloader SDK's DownloadInfo (the SDK is not in this build).
package com.ss.android.socialbase.downloader.model;

/** Progress of one download. */
public class DownloadInfo {
    private final String savePath;
    private final String name;
    private long totalBytes;
    private long curBytes;

    public DownloadInfo(String savePath, String name) {
        this.savePath = savePath;
        this.name = name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }
}
