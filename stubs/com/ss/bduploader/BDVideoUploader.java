// Stand-in for the BD uploader SDK's video/audio uploader: uploads the file over HTTP (the media uploader stand-in's FileUpload) in the background and reports to its listener; stop() cuts the upload off, start() uploads again.
package com.ss.bduploader;

import com.ss.ttuploader.FileUpload;

public class BDVideoUploader {
    private BDVideoUploaderListener listener;
    private String domain;
    private String path;
    private String accessKey;
    private String sessionToken;
    private String objectType = "video";
    private int rwTimeout = 40;
    private UploadRun run;

    public void setListener(BDVideoUploaderListener listener) {
        this.listener = listener;
    }

    public void setUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setPathName(String path) {
        this.path = path;
    }

    public void setTopAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setTopSecretKey(String secretKey) {
    }

    public void setTopSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSpaceName(String spaceName) {
    }

    public void setSliceSize(int size) {
    }

    public void setSocketNum(int num) {
    }

    public void setTcpOpenTimeOutMilliSec(int millis) {
    }

    public void setRWTimeout(int seconds) {
        this.rwTimeout = seconds;
    }

    public void setMaxFailTime(int seconds) {
    }

    public void setTranTimeOutUnit(int seconds) {
    }

    public void setAliveMaxFailTime(int count) {
    }

    public void setSliceReTryCount(int count) {
    }

    public void setFileRetryCount(int count) {
    }

    public void setNetworkType(int type, int value) {
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setServerParameter(String parameter) {
    }

    /** Uploads in the background, then reports progress and done, or failed; while it uploads, start does nothing. */
    public synchronized void start() {
        if (run == null) {
            run = UploadRun.start("BDVideoUploader", this::upload);
        }
    }

    private void upload(UploadRun current) {
        FileUpload upload = new FileUpload(domain, false, path, objectType, sessionToken, accessKey, rwTimeout, current);
        BDVideoUploaderListener listener;
        synchronized (this) {
            if (current.isStopped()) {
                return;
            }
            run = null;
            listener = this.listener;
        }
        if (listener == null) {
            return;
        }
        BDVideoInfo info = new BDVideoInfo();
        if (upload.result == null) {
            info.mErrorMsg = "upload failed: " + upload.errcode;
            listener.onNotify(2, 0, info);
            return;
        }
        info.mProgress = 100;
        listener.onNotify(1, 0, info);
        info.mVideoId = upload.result.optString("vid");
        info.mCoverUri = upload.result.optString("cover_uri");
        listener.onNotify(0, 0, info);
    }

    /** Cuts off the running upload; its listener hears nothing of it. */
    public synchronized void stop() {
        if (run != null) {
            run.stop();
            run = null;
        }
    }

    public synchronized void close() {
        stop();
        listener = null;
    }
}
