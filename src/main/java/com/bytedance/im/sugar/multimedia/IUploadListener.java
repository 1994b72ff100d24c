package com.bytedance.im.sugar.multimedia;

/**
 * Hears each attachment's upload and media-URL results on the main thread; allDone is true for the
 * message's last attachment.
 */
public interface IUploadListener {
    void onUploadProgress(TaskRecord taskRecord);

    void onUploadSuccess(TaskRecord taskRecord, boolean allDone);

    void onUploadFail(FailResult failResult, boolean allDone);

    void onGetUrlSuccess(TaskRecord taskRecord, boolean allDone);

    void onGetUrlFail(FailResult failResult, boolean allDone);
}
