/*
 * Carries the state of one media upload item: message id, media type, local path, the item's
 * position among count items, a request id, and a ProgressTracker passed in by the caller. URL
 * results land in the ext map, keyed by s:file_ext_key_* strings, and in sourceUri or encryptUri,
 * either through applyMediaUrls or through the package-private setters for uri, vid and cover uri.
 * The getters for those ext values return an empty string when ext or the key is missing, while
 * getSourceUri and getEncryptUri return null until set. Progress calls write this item's position
 * in the tracker and read back the combined state of all its positions.
 */
package com.bytedance.im.sugar.media;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.proto.MediaType;

import java.util.HashMap;
import java.util.Map;

public class UploadContext {
    private boolean encrypted = false;
    private int messageId;
    private int sequence;
    private MediaType mediaType;
    private String path;
    private String sourceUri;
    private String encryptUri;
    private Map<String, String> ext;
    private int position;
    private int count;
    private String requestId;
    private ProgressTracker tracker;
    private String fileName;
    private String localPath;
    private String sourceKey;
    private String previewKey;

    /**
     * updateProgress, isReady and isCompleted call the tracker without a null check, so it must
     * not be null. The position should also be below the tracker's size, since the readiness
     * checks only scan 0 to size - 1.
     */
    UploadContext(int messageId, MediaType mediaType, String path,
                  int position, int count, ProgressTracker tracker, String requestId) {
        this.messageId = messageId;
        this.mediaType = mediaType;
        this.path = path;
        this.position = position;
        this.count = count;
        this.tracker = tracker;
        this.requestId = requestId;
    }

    public String getEncryptUri() {
        return encryptUri;
    }

    /**
     * Does nothing for a null argument. Otherwise it records the app id and then copies the URLs
     * that fit the media type. Encrypted images fill the encrypted thumb and preview keys and
     * encryptUri. Plain images fill sourceUri and the plain thumb and preview keys. Video fills
     * sourceUri plus the vid and cover values. Audio and file fill only sourceUri.
     */
    public void applyMediaUrls(MediaUrls mediaUrls) {
        if (mediaUrls != null) {
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put("s:file_ext_key_source_app_id",
                    String.valueOf(IMClient.inst().getBridge().getAppId()));

            switch (mediaType) {
                case IMG:
                    // setEncrypted must be called before this method, because the flag is read
                    // here to choose the branch.
                    if (encrypted) {
                        ext.put("s:file_ext_key_thumb_encrypt_url",
                                mediaUrls.getThirdEncryptedUrl());
                        ext.put("s:file_ext_key_preview_encrypt_url",
                                mediaUrls.getSecondEncryptedUrl());
                        encryptUri = mediaUrls.getFirstEncryptedUrl();
                    } else {
                        sourceUri = mediaUrls.getPrimaryUrl();
                        ext.put("s:file_ext_key_thumb_url",
                                mediaUrls.getThirdImageUrl());
                        ext.put("s:file_ext_key_preview_url",
                                mediaUrls.getSecondImageUrl());
                    }
                    break;
                case VIDEO:
                    sourceUri = mediaUrls.getPrimaryUrl();
                    ext.put("s:file_ext_key_vid",
                            mediaUrls.getVideoId());
                    ext.put("s:file_ext_key_video_cover_url",
                            mediaUrls.getVideoCoverUrl());
                    ext.put("s:file_ext_key_video_cover_uri",
                            mediaUrls.getVideoCoverUri());
                    break;
                case AUDIO:
                case FILE:
                    sourceUri = mediaUrls.getPrimaryUrl();
                    break;
            }
        }
    }

    void setUri(String uri) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        // A null or empty value is skipped, but ext is still created, so after any call to this
        // setter getExt returns an empty map rather than null.
        if (!TextUtils.isEmpty(uri)) {
            ext.put("s:file_ext_key_uri", uri);
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getPreviewKey() {
        return previewKey;
    }

    public void setPreviewKey(String previewKey) {
        this.previewKey = previewKey;
    }

    public String getUri() {
        if (ext != null && ext.containsKey("s:file_ext_key_uri")) {
            return ext.get("s:file_ext_key_uri");
        }
        return "";
    }

    void setVid(String vid) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        if (!TextUtils.isEmpty(vid)) {
            ext.put("s:file_ext_key_vid", vid);
        }
    }

    public String getVid() {
        if (ext != null && ext.containsKey("s:file_ext_key_vid")) {
            return ext.get("s:file_ext_key_vid");
        }
        return "";
    }

    void setCoverUri(String coverUri) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        if (!TextUtils.isEmpty(coverUri)) {
            ext.put("s:file_ext_key_video_cover_uri", coverUri);
        }
    }

    public String getCoverUri() {
        if (ext != null && ext.containsKey("s:file_ext_key_video_cover_uri")) {
            return ext.get("s:file_ext_key_video_cover_uri");
        }
        return "";
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    int getMessageId() {
        return messageId;
    }

    MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Writes this item's state at its own position; isReady and isCompleted then check every
     * position of the tracker, not just this one.
     */
    public void updateProgress(int state) {
        tracker.setState(position, state);
    }

    public boolean isReady() {
        return tracker.isAllReady();
    }

    public boolean isCompleted() {
        return tracker.isAllCompleted();
    }

    public String getRequestId() {
        return requestId;
    }

}
