/*
 * Mutable holder pairing owner and target ids with a message and a StatusCode. The ids are boxed
 * Longs, so either may be null.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.proto.StatusCode;

public class StatusInfo {
    public Long ownerId;
    public Long targetId;
    public String message;
    public StatusCode statusCode;

    public StatusInfo(Long ownerId, Long targetId, String message, StatusCode statusCode) {
        this.ownerId = ownerId;
        this.targetId = targetId;
        this.message = message;
        this.statusCode = statusCode;
    }

    /**
     * The no-argument constructor leaves all four fields null.
     */
    public StatusInfo() {
    }
}
