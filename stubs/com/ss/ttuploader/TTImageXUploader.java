// Stand-in for the ImageX uploader SDK's uploader: uploads each file over HTTP (FileUpload) with the upload token and reports to its listener.
package com.ss.ttuploader;

public class TTImageXUploader {
    private TTImageXUploaderListener listener;
    private String domain;
    private String[] paths = new String[0];
    private String token;
    private int sliceTimeout = 40;

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void setUploadToken(String token) {
        this.token = token;
    }

    public void setFilePath(int count, String[] paths) {
        this.paths = paths;
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setSliceReTryCount(int count) {
    }

    public void setFileRetryCount(int count) {
    }

    public void setSocketNum(int num) {
    }

    public void setSliceTimeout(int seconds) {
        this.sliceTimeout = seconds;
    }

    /** Uploads the files one by one on the calling thread: progress, then done or failed for each, then the end. */
    public void start() {
        for (String path : paths) {
            FileUpload upload = new FileUpload(domain, false, path, "image", token, null, sliceTimeout, null);
            TTImageXInfo info = new TTImageXInfo();
            if (upload.result == null) {
                info.mErrcode = upload.errcode;
                listener.onNotify(4, 0, info);
                continue;
            }
            listener.onNotify(1, 100, info);
            info.mStoreUri = upload.result.optString("uri");
            listener.onNotify(3, 100, info);
        }
        listener.onNotify(0, 100, null);
    }

    public void close() {
        listener = null;
    }
}
