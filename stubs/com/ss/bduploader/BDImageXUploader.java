// Stand-in for the BD uploader SDK's ImageX uploader: reads each file through its data reader and uploads it over HTTP (the media uploader stand-in's FileUpload) in the background; stop() cuts the upload off, start() uploads again.
package com.ss.bduploader;

import com.ss.ttuploader.FileUpload;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

import org.json.JSONObject;

public class BDImageXUploader {
    private BDImageXUploaderListener listener;
    private BDMediaDataReader reader;
    private String domain;
    private String[] paths = new String[0];
    private String accessKey;
    private String sessionToken;
    private String objectType = "image";
    private int rwTimeout = 40;
    private int enableHttps;
    private int processActionType;
    private UploadRun run;

    public void setListener(BDImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void setTopAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * The secret key is dropped in this stub, so uploads go out with only the access key and
     * session token, while the SDK uses the secret key with them to sign its requests.
     */
    public void setTopSecretKey(String secretKey) {
    }

    public void setTopSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    public void setUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setServiceID(String serviceId) {
    }

    /**
     * count is ignored here; only the length of paths decides how many files go up.
     */
    public void setFilePath(int count, String[] paths) {
        this.paths = paths;
    }

    /**
     * Slicing, retry counts, sockets and concurrency do nothing in this stub: each file goes up
     * whole, in one request, with no retry, one file after another.
     */
    public void setSliceThreshold(int bytes) {
    }

    public void allowMergeUpload() {
    }

    public void setServerParameter(String parameter) {
    }

    public void setPreUploadEncryptionMode(int mode) {
    }

    /** 1 asks the host to encrypt the stored image (its answer then carries the encryption meta), 2 not. */
    public void setProcessActionType(int type) {
        this.processActionType = type;
    }

    public void setConfig(TreeMap<String, Object> config) {
    }

    public void setSliceRetryCount(int count) {
    }

    public void setFileRetryCount(int count) {
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setSocketNum(int num) {
    }

    public void setMaxConcurrentFileNum(int num) {
    }

    public void setMediaDataReader(BDMediaDataReader reader, int type) {
        this.reader = reader;
    }

    public void setRWTimeout(int seconds) {
        this.rwTimeout = seconds;
    }

    public void setNetworkType(int type, int value) {
    }

    public void setOpenBoe(boolean openBoe) {
    }

    /** Uploads the files in the background: progress, meta and end for each, or failed; while it uploads, start does nothing. */
    public synchronized void start() {
        if (run == null && paths.length > 0) {
            run = UploadRun.start("BDImageXUploader", this::upload);
        }
    }

    private void upload(UploadRun current) {
        for (int i = 0; i < paths.length; i++) {
            byte[] data = reader == null ? null : read(i);
            FileUpload upload = reader == null
                    ? new FileUpload(domain, enableHttps == 1, paths[i], objectType, sessionToken, accessKey, rwTimeout, current)
                    : data == null ? null
                    : new FileUpload(domain, enableHttps == 1, data, objectType, sessionToken, accessKey, rwTimeout, current);
            BDImageXUploaderListener listener;
            synchronized (this) {
                if (current.isStopped()) {
                    return;
                }
                listener = this.listener;
                if (listener == null || upload == null || upload.result == null || i == paths.length - 1) {
                    run = null;
                }
            }
            if (listener == null) {
                return;
            }
            BDImageXInfo info = new BDImageXInfo();
            if (upload == null || upload.result == null) {
                info.mErrorCode = upload == null ? -1 : upload.errcode;
                listener.onNotify(2, 0, info);
                return;
            }
            // Progress is reported once, at 100, only after the whole file has gone up, not step
            // by step as the SDK does during the transfer.
            listener.onNotify(1, 100, info);
            try {
                info.mMetaInfo = new JSONObject().put("ImageUri", upload.result.optString("uri")).toString();
            } catch (Exception ignored) {
                // the key is never null
            }
            if (processActionType == 1) {
                info.mEncryptionMeta = upload.result.toString();
            }
            listener.onNotify(6, 100, info);
            listener.onNotify(0, 100, info);
        }
    }

    private byte[] read(int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (reader.open(index) < 0) {
            return null;
        }
        byte[] buffer = new byte[64 * 1024];
        long offset = 0;
        for (int n; (n = reader.read(index, offset, buffer, buffer.length)) > 0; offset += n) {
            out.write(buffer, 0, n);
        }
        reader.close(index);
        return out.toByteArray();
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
