/*
 * Immutable record of one failed upload: its uuid, media type and failure reason, plus the item's
 * position among size items.
 */
package com.bytedance.im.sugar.multimedia;

import com.bytedance.im.core.proto.MediaType;

public class FailResult {

    private String uuid;

    private MediaType mediaType;

    private String reason;

    private int position;

    private int size;

    FailResult(String uuid, MediaType mediaType, int position, String reason, int size) {
        this.uuid = uuid;
        this.mediaType = mediaType;
        this.reason = reason;
        this.position = position;
        this.size = size;
    }

    public String getUuid() {
        return uuid;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getPosition() {
        return position;
    }

    public String getReason() {
        return reason;
    }

    /**
     * True once position is the last index or beyond: position 2 with size 3 gives 3 >= 3, true,
     * while position 0 gives false.
     */
    public boolean isAllDone() {
        return this.position + 1 >= size;
    }
}
