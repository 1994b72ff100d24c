/*
 * Callbacks for upload progress: record-level events carry an UploadContext, and task-level events
 * carry a MediaTask with a success flag.
 */
package com.bytedance.im.sugar.media;

public interface MediaListener {

    void onRecordCreated(UploadContext mediaRecord);

    void onRecordProgress(UploadContext mediaRecord, boolean complete);

    void onRecordFinished(UploadContext mediaRecord, boolean success);

    void onTaskProgress(MediaTask task, boolean success);

    void onTaskFinished(MediaTask task, boolean success);
}
