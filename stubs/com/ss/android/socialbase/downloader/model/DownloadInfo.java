// Stand-in for the socialbase downloader SDK's download record: what is fetched, where to, and how far.
package com.ss.android.socialbase.downloader.model;

import java.io.File;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final String name;
    private final String savePath;
    private final String mimeType;
    volatile long curBytes;
    volatile long totalBytes = -1;

    public DownloadInfo(int id, String url, String name, String savePath, String mimeType) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.savePath = savePath;
        this.mimeType = mimeType;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTargetFilePath() {
        return new File(savePath, name).getAbsolutePath();
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setProgress(long curBytes, long totalBytes) {
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
    }
}
