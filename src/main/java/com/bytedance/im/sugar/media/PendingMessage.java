/*
 * Pairs a message with its uuid, read once at construction, and its creation time in milliseconds.
 */
package com.bytedance.im.sugar.media;

import com.bytedance.im.core.model.Message;

public class PendingMessage {
    long createTime = System.currentTimeMillis();
    String uuid;
    Message message;

    public PendingMessage(Message message) {
        this.message = message;
        this.uuid = message.getUuid();
    }
}
