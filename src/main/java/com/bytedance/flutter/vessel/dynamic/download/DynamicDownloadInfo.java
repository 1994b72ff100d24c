package com.bytedance.flutter.vessel.dynamic.download;

/**
 * Simple download info with the download progress
 */
public class DynamicDownloadInfo {

    /**
     * Error fields are set only on the failure path; byte counts are 0 when no info was supplied.
     */
    public long totalBytes;

    public long curBytes;

    public int errorCode;

    public Exception errorException;
}
