/*
 * Holds one file of a message and its upload state. Upload keys live in the ext map under
 * "s:file_ext_key_" names: setUri, setVid, setCoverUri, setEncryptUri and updateExt all write
 * through putExt, which creates the map when it is null. setExt replaces the map but keeps an
 * earlier vid when the new map has none. isUseImageX and isEncrypt read flags from the same map.
 */
package com.bytedance.im.core.model;

import java.util.Map;

/**
 * A file carried by a message (image, audio): where it is locally and remotely, its size, type,
 * hash and encryption details.
 */
public class Attachment {
    private String msgUuid;
    private int index;
    private String localPath;
    private String remoteUrl;
    private String encryptUrl;
    private String secretKey;
    private String algorithm;
    private long length;
    private String type;
    private String mimeType;
    private String hash;
    private String displayType;
    /**
     * Extraction from content sets this to 1.
     */
    private int status;
    private int uploadProgress;
    /**
     * Transient, so Java serialization and Gson's default settings leave it out.
     */
    private transient android.net.Uri uploadUri;
    /**
     * Also carries the upload keys that the setters below write.
     */
    private Map<String, String> ext;

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getEncryptUrl() {
        return encryptUrl;
    }

    public void setEncryptUrl(String encryptUrl) {
        this.encryptUrl = encryptUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Replaces the ext; a vid that was set stays, as it names the uploaded file.
     */
    public void setExt(Map<String, String> ext) {
        // The vid is read before the map is replaced; ext {vid "v1"} then setExt({a "b"}) ends as
        // {a "b", vid "v1"}. A new map with its own vid keeps that vid.
        String vid = getVid();
        this.ext = ext;
        if (vid != null && getVid() == null) {
            // The vid goes into a copy, so the caller's map is not changed; setExt(null) gives a
            // map holding only the vid.
            this.ext = ext == null ? new java.util.HashMap<>() : new java.util.HashMap<>(ext);
            this.ext.put("s:file_ext_key_vid", vid);
        }
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * A content uri the uploader may read the file through.
     */
    public void setUploadUri(android.net.Uri uploadUri) {
        this.uploadUri = uploadUri;
    }

    public String getVid() {
        return ext == null ? null : ext.get("s:file_ext_key_vid");
    }

    /**
     * Adds the given entries to the ext.
     */
    public void updateExt(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // Existing keys are overwritten, and a null ext is created first.
                putExt(entry.getKey(), entry.getValue());
            }
        }
    }

    public boolean isUseImageX() {
        // Only the text "1" counts as set.
        return ext != null && "1".equals(ext.get("s:file_ext_key_use_imagex"));
    }

    public boolean isEncrypt() {
        return ext != null && "1".equals(ext.get("s:file_ext_key_need_encrypt"));
    }

    /**
     * The uploaded object's key, which the media URLs are asked for by.
     */
    public void setUri(String uri) {
        putExt("s:file_ext_key_uri", uri);
    }

    public void setVid(String vid) {
        putExt("s:file_ext_key_vid", vid);
    }

    public void setCoverUri(String coverUri) {
        putExt("s:file_ext_key_video_cover_uri", coverUri);
    }

    /**
     * The keys of an encrypted upload: the plain object, the encrypted one and how to decrypt it.
     */
    public void setEncryptUri(String uri, String encryptUri, String secretKey, String algorithm) {
        putExt("s:file_ext_key_uri", uri);
        putExt("s:file_ext_key_encrypt_uri", encryptUri);
        // The key and algorithm go into fields, not into ext.
        this.secretKey = secretKey;
        this.algorithm = algorithm;
    }

    private void putExt(String key, String value) {
        // Created on first write, so callers need not set an ext first.
        if (ext == null) {
            ext = new java.util.HashMap<>();
        }
        ext.put(key, value);
    }
}
