package com.bytedance.im.sugar.multimedia;

import com.bytedance.im.core.model.Message;

/**
 * The message whose attachments are uploading and when it started, for the upload event.
 */
class UploadMetriceModel {
    final Message message;
    final long startTime;

    UploadMetriceModel(Message message) {
        this.message = message;
        this.startTime = System.currentTimeMillis();
    }
}
