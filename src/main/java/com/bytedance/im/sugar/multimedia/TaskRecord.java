/*
 * Tracks one upload task, its progress and the results returned for it. setGetMediaUrlInfo copies
 * the remote URL from a GetMediaUrlInfo and writes per-media-type entries into extSelfValues, a
 * string map created lazily by whichever setter runs first. setUri, setVid and setCoverUri add
 * single entries, and their getters read the same keys back. setEncrypt(true) must run before
 * setGetMediaUrlInfo, because only then are the encrypted preview and thumbnail URLs and
 * encryptUrl filled in.
 */
package com.bytedance.im.sugar.multimedia;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.proto.MediaType;

import java.util.HashMap;
import java.util.Map;

public class TaskRecord {
    private int taskId;
    private String uuid;
    private int position;
    private int size;
    private MediaType mediaType;
    /**
     * Null until the first setter that writes to it; the getters below treat a null map like a
     * missing key.
     */
    private Map<String, String> extSelfValues;
    private String remoteUrl;
    private int progress;
    private boolean isEncrypt = false;
    private String originTosKey;
    private String encryptTosKey;
    private String encryptUrl;
    private String algorithm;
    private String secretKey;

    /**
     * Only the task identity is set here; progress starts at 0, isEncrypt at false, and the map
     * and encryption fields at null.
     */
    TaskRecord(int taskId, MediaType mediaType, String uuid, int position, int size){
        this.taskId = taskId;
        this.mediaType = mediaType;
        this.uuid = uuid;
        this.position = position;
        this.size = size;
    }


    public void setGetMediaUrlInfo(GetMediaUrlInfo getMediaUrlInfo){
        if(getMediaUrlInfo == null){
            return;
        }
        // Set before the switch, so it is filled for every media type, including ones the switch
        // skips.
        remoteUrl = getMediaUrlInfo.getRemoteUrl();
        if(extSelfValues == null){
            extSelfValues = new HashMap<>();
        }
        // Each of the three cases records the app id from IMClient. VIDEO also writes the vid and
        // cover keys with put, replacing values from setVid or setCoverUri even when the new value
        // is empty.
        switch (mediaType){
            case IMG:
                extSelfValues.put("s:file_ext_key_source_app_id", String.valueOf(IMClient.inst().getBridge().getAppId()));
                extSelfValues.put("s:file_ext_key_thumb_url", getMediaUrlInfo.getImgThumbUrl());
                extSelfValues.put("s:file_ext_key_preview_url", getMediaUrlInfo.getImgPreviewUrl());
                break;
            case VIDEO:
                extSelfValues.put("s:file_ext_key_source_app_id", String.valueOf(IMClient.inst().getBridge().getAppId()));
                extSelfValues.put("s:file_ext_key_vid", getMediaUrlInfo.getVid());
                extSelfValues.put("s:file_ext_key_video_cover_url", getMediaUrlInfo.getVideoCoverUrl());
                extSelfValues.put("s:file_ext_key_video_cover_uri", getMediaUrlInfo.getVideoCoverUri());
                break;
            case AUDIO:
                extSelfValues.put("s:file_ext_key_source_app_id", String.valueOf(IMClient.inst().getBridge().getAppId()));
                break;
        }

        // Not limited to images: when isEncrypt is true these keys are written for any media type,
        // holding "" when the encrypted list lacks that slot.
        if(isEncrypt){
            extSelfValues.put("s:file_ext_key_thumb_encrypt_url", getMediaUrlInfo.getEncryptedImgThumbUrl());
            extSelfValues.put("s:file_ext_key_preview_encrypt_url", getMediaUrlInfo.getEncryptedPreviewUrl());
            encryptUrl = getMediaUrlInfo.getEncryptedImgObjectUrl();

        }

    }

    void setUri(String uri){
        if(extSelfValues == null){
            extSelfValues = new HashMap<>();
        }
        // Null or empty values are skipped, so a later empty uri never erases a stored one.
        if(!TextUtils.isEmpty(uri)){
            extSelfValues.put("s:file_ext_key_uri", uri);
        }
    }

    public String getOriginTosKey(){
        return originTosKey;
    }

    public void setOriginTosKey(String originTosKey){
        this.originTosKey = originTosKey;
    }


    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public String getEncryptTosKey() {
        return encryptTosKey;
    }

    public void setEncryptTosKey(String encryptTosKey) {
        this.encryptTosKey = encryptTosKey;
    }

    public String getEncryptUrl(){
        return encryptUrl;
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

    public String getUri(){
        if (extSelfValues != null && extSelfValues.containsKey("s:file_ext_key_uri")) {
            return extSelfValues.get("s:file_ext_key_uri");
        } else {
            return "";
        }
    }

    void setVid(String vid){
        if(extSelfValues == null){
            extSelfValues = new HashMap<>();
        }
        if(!TextUtils.isEmpty(vid)){
            extSelfValues.put("s:file_ext_key_vid", vid);
        }
    }

    public String getVid(){
        if (extSelfValues != null && extSelfValues.containsKey("s:file_ext_key_vid")) {
            return extSelfValues.get("s:file_ext_key_vid");
        } else {
            return "";
        }
    }

    void setCoverUri(String uri){
        if(extSelfValues == null){
            extSelfValues = new HashMap<>();
        }
        if(!TextUtils.isEmpty(uri)){
            extSelfValues.put("s:file_ext_key_video_cover_uri", uri);
        }
    }

    public String getCoverUri(){
        // setGetMediaUrlInfo can store a null cover uri for VIDEO; then this returns null rather
        // than "", because containsKey is true.
        if (extSelfValues != null && extSelfValues.containsKey("s:file_ext_key_video_cover_uri")) {
            return extSelfValues.get("s:file_ext_key_video_cover_uri");
        } else {
            return "";
        }
    }

    void setProgress(int progress){
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public String getUuid() {
        return uuid;
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * Returns the live map, or null if no setter has created it yet.
     */
    public Map<String, String> getExtSelfValues() {
        return extSelfValues;
    }

    int getTaskId() {
        return taskId;
    }

    MediaType getMediaType() {
        return mediaType;
    }
}
