/*
 * Numbers the media kinds 0 to 4 for Wire encoding, with OTHER at 0.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of media a file message carries.
 */
public enum MediaType implements WireEnum {
    OTHER(0),
    IMG(1),
    VIDEO(2),
    AUDIO(3),
    FILE(4);

    public static final ProtoAdapter<MediaType> ADAPTER = ProtoAdapter.newEnumAdapter(MediaType.class);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose number matches, so 3 gives AUDIO. Numbers outside 0 to 4 give
     * null rather than OTHER, so a caller that wants a fallback must map null itself.
     */
    public static MediaType fromValue(int value) {
        for (MediaType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
