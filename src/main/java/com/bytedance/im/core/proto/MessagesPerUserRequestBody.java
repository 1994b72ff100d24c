/*
 * Request for a page of the user's messages: a cursor and a page-size limit, under tags 1 and 2.
 * Both are nullable and left out of the encoding when null. The message is immutable. newBuilder
 * copies both fields and the unknown fields into a Builder, and build returns through the
 * three-argument constructor.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Pulls the user's messages after a cursor.
 */
public final class MessagesPerUserRequestBody extends Message<MessagesPerUserRequestBody, MessagesPerUserRequestBody.Builder> {
    public static final ProtoAdapter<MessagesPerUserRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MessagesPerUserRequestBody.class);
    private static final long serialVersionUID = 0;

    /**
     * A Long, the same type as MessagesPerUserResponseBody.next_cursor. A reply's next_cursor can
     * therefore be sent back here to ask for the following page.
     */
    @SerializedName("cursor")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long cursor;
    @SerializedName("limit")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer limit;

    /**
     * Leaves the unknown fields empty. No check is made on limit, so zero or a negative number
     * goes out as given.
     */
    public MessagesPerUserRequestBody(Long cursor, Integer limit) {
        this(cursor, limit, ByteString.EMPTY);
    }

    public MessagesPerUserRequestBody(Long cursor, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cursor = cursor;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cursor = cursor;
        builder.limit = limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessagesPerUserRequestBody, Builder> {
        public Long cursor;
        public Integer limit;

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public MessagesPerUserRequestBody build() {
            // Passes the unknown fields gathered by the base builder, so they survive a
            // decode-and-rebuild.
            return new MessagesPerUserRequestBody(cursor, limit, super.buildUnknownFields());
        }
    }
}
