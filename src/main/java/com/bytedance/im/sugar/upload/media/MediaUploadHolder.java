package com.bytedance.im.sugar.upload.media;

import com.bytedance.im.core.proto.MediaType;
import com.ss.bduploader.BDImageUploader;
import com.ss.bduploader.BDVideoUploader;

/**
 * Holds an image or a video uploader together with its media type. Each constructor sets only its
 * two fields, and nothing here reassigns them.
 */
public class MediaUploadHolder {
    private BDImageUploader imageUploader;
    private BDVideoUploader videoUploader;
    private MediaType mediaType;

    public BDImageUploader getImageUploader() {
        return imageUploader;
    }

    public BDVideoUploader getVideoUploader() {
        return videoUploader;
    }


    public MediaType getMediaType() {
        return mediaType;
    }

    public MediaUploadHolder(BDImageUploader imageUploader, MediaType mediaType) {
        this.imageUploader = imageUploader;
        this.mediaType = mediaType;
    }

    public MediaUploadHolder(BDVideoUploader videoUploader, MediaType mediaType) {
        this.videoUploader = videoUploader;
        this.mediaType = mediaType;
    }
}
