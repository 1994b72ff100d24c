// Stand-in for the media uploader SDK's video/audio uploader: uploads the file over HTTP (FileUpload) and reports to its listener.
package com.ss.ttuploader;

public class TTVideoUploader {
    private final String objectType;
    private TTVideoUploaderListener listener;
    private String domain;
    private String path;
    private String authorization;
    private String userKey;
    private int sliceTimeout = 40;
    private int enableHttps;

    public TTVideoUploader() {
        this.objectType = "video";
    }

    /**
     * 0 uploads a plain media file (audio) rather than a video.
     */
    public TTVideoUploader(int type) {
        this.objectType = type == 0 ? "audio" : "video";
    }

    public void setListener(TTVideoUploaderListener listener) {
        this.listener = listener;
    }

    /**
     * The retry, slice, socket, cookie, poster, QUIC, network, DNS and timeout setters have empty
     * bodies in this stub, so those settings change nothing, while the SDK's uploader applies them
     * to its upload.
     */
    public void setFileRetryCount(int count) {
    }

    public void setSliceReTryCount(int count) {
    }

    public void setSliceSize(int size) {
    }

    public void setSocketNum(int num) {
    }

    public void setSliceTimeout(int seconds) {
        this.sliceTimeout = seconds;
    }

    public void setUploadCookie(String cookie) {
    }

    public void setPoster(float poster) {
    }

    public void setMaxFailTime(int seconds) {
    }

    public void setEnableQuic(int enable) {
    }

    public void setEnableExternNet(int enable) {
    }

    public void setEnablePostMethod(int enable) {
    }

    public void setTcpOpenTimeOutMilliSec(int millis) {
    }

    public void setEnableFiletryHttps(int enable) {
    }

    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    public void setEnableExternDNS(int enable) {
    }

    public void setOpenBoe(boolean openBoe) {
    }

    public void setVideoUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setPathName(String path) {
        this.path = path;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * Uploads on the calling thread, then reports progress and done, or failed.
     */
    public void start() {
        FileUpload upload = new FileUpload(domain, enableHttps == 1, path, objectType, authorization, userKey, sliceTimeout, null);
        TTVideoInfo info = new TTVideoInfo();
        if (upload.result == null) {
            info.mErrcode = upload.errcode;
            listener.onNotify(2, 0, info);
            return;
        }
        info.mProgress = 100;
        listener.onNotify(1, 0, info);
        info.mTosKey = upload.result.optString("uri");
        info.mVideoId = upload.result.optString("vid");
        info.mCoverUri = upload.result.optString("cover_uri");
        info.mCoverUrl = upload.result.optString("cover_url");
        listener.onNotify(0, 0, info);
    }
}
