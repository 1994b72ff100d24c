/*
 * Describes a failed IM request by code, status message and check message. Values are set only
 * through the Builder or through from, which copies a request item's code and message.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.internal.queue.RequestItem;

/**
 * Why an IM request failed: the status code, the server's message, and a check message the SDK
 * or the server's content check gave.
 */
public class IMError {
    private int code;
    private String statusMsg;
    private String checkMsg;

    public int getCode() {
        return code;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    /**
     * Fills code and statusMsg from the request item and leaves checkMsg null.
     */
    public static IMError from(RequestItem item) {
        return newBuilder().code(item.getCode()).statusMsg(item.getMsg()).build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "IMError{code=" + code + ", statusMsg=" + statusMsg + ", checkMsg=" + checkMsg + "}";
    }

    /**
     * Writes straight into one IMError instance, and build returns that same instance. A setter
     * called after build changes the error already handed out, and building twice gives the same
     * object.
     */
    public static class Builder {
        private final IMError error = new IMError();

        public Builder code(int code) {
            error.code = code;
            return this;
        }

        public Builder statusMsg(String statusMsg) {
            error.statusMsg = statusMsg;
            return this;
        }

        public Builder checkMsg(String checkMsg) {
            error.checkMsg = checkMsg;
            return this;
        }

        public IMError build() {
            return error;
        }
    }
}
