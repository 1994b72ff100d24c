// Stand-in for the media uploader SDK's image uploader: uploads each file over HTTP (FileUpload) and reports to its listener.
package com.ss.ttuploader;

import java.util.TreeMap;

public class TTImageUploader {
    private final boolean encrypt;
    private TTImageUploaderListener listener;
    private String domain;
    private String[] paths = new String[0];
    private String authorization;
    private String userKey;
    private String objectType = "image";
    private int sliceTimeout = 40;
    private int enableHttps;

    public TTImageUploader(int encrypt) {
        this.encrypt = encrypt == 1;
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    /**
     * The retry, socket, cookie, fail-time, process-action, config, slice-size and BOE setters
     * have empty bodies in this stub, so those settings change nothing, while the SDK's uploader
     * applies them to its uploads.
     */
    public void setSliceReTryCount(int count) {
    }

    public void setFileRetryCount(int count) {
    }

    public void setSocketNum(int num) {
    }

    public void setSliceTimeout(int seconds) {
        this.sliceTimeout = seconds;
    }

    public void setUploadCookie(String cookie) {
    }

    public void setMaxFailTime(int seconds) {
    }

    public void setProcessAction(String action) {
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setConfig(TreeMap<String, Object> config) {
    }

    public void setSliceSize(int size) {
    }

    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    public void setOpenBoe(boolean openBoe) {
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setFilePath(int count, String[] paths) {
        this.paths = paths;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * Uploads the files one by one on the calling thread; each reports progress and then done or
     * failed.
     */
    public void start() {
        for (int i = 0; i < paths.length; i++) {
            FileUpload upload = new FileUpload(domain, enableHttps == 1, paths[i], objectType, authorization, userKey, sliceTimeout, null);
            TTImageInfo info = new TTImageInfo();
            if (upload.result == null) {
                info.mErrcode = upload.errcode;
                listener.onNotify(4, i, info);
                continue;
            }
            info.mProgress = 100;
            listener.onNotify(1, i, info);
            info.mImageUri = upload.result.optString("uri");
            info.mImageToskey = info.mImageUri;
            if (encrypt) {
                info.mEncryptionImageTosKey = upload.result.optString("encrypt_uri");
                info.mSecretKey = upload.result.optString("secret_key");
                info.mAlgorithm = upload.result.optString("algorithm");
            }
            listener.onNotify(3, i, info);
        }
    }
}
