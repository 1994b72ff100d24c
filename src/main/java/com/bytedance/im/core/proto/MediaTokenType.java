/*
 * Numbers the two kinds of upload token, 1 and 2, for the token_type field of
 * GetUploadTokenRequestBody. No constant has the number 0.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Which storage an upload token is for.
 */
public enum MediaTokenType implements WireEnum {
    VSDK(1),
    IMAGEX(2);

    public static final ProtoAdapter<MediaTokenType> ADAPTER = ProtoAdapter.newEnumAdapter(MediaTokenType.class);

    private final int value;

    MediaTokenType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over the two constants. Any number other than 1 or 2, including 0, yields null.
     */
    public static MediaTokenType fromValue(int value) {
        for (MediaTokenType item : values()) {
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
