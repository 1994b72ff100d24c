/*
 * One page of the user's messages: a repeated list of MessageBody, the cursor to continue from and
 * whether more pages remain, under tags 1 to 3. Wire encodes it by tag and Gson maps it to JSON
 * under the SerializedName keys. The constructor stores messages as an immutable copy, and
 * newBuilder and build move the fields between the message and a Builder.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * A page of the user's messages and the cursor for the next page.
 */
public final class MessagesPerUserResponseBody extends Message<MessagesPerUserResponseBody, MessagesPerUserResponseBody.Builder> {
    public static final ProtoAdapter<MessagesPerUserResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(MessagesPerUserResponseBody.class);
    private static final long serialVersionUID = 0;

    /**
     * Each element is encoded and decoded with MessageBody's adapter, so a decoded page holds full
     * MessageBody messages with their own unknown fields.
     */
    @SerializedName("messages")
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 1, label = WireField.Label.REPEATED)
    public final List<MessageBody> messages;
    @SerializedName("next_cursor")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long next_cursor;
    /**
     * Null when the field was absent from the encoding, so check for null before unboxing.
     */
    @SerializedName("has_more")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean has_more;

    /**
     * Short form with empty unknown fields. messages must not be null, because the full
     * constructor copies it.
     */
    public MessagesPerUserResponseBody(List<MessageBody> messages, Long next_cursor, Boolean has_more) {
        this(messages, next_cursor, has_more, ByteString.EMPTY);
    }

    public MessagesPerUserResponseBody(List<MessageBody> messages, Long next_cursor, Boolean has_more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The immutable copy keeps the page fixed after construction. A null list throws here.
        this.messages = Internal.immutableCopyOf("messages", messages);
        this.next_cursor = next_cursor;
        this.has_more = has_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.messages = messages;
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessagesPerUserResponseBody, Builder> {
        public List<MessageBody> messages = Internal.newMutableList();
        public Long next_cursor;
        public Boolean has_more;

        public Builder messages(List<MessageBody> messages) {
            this.messages = messages;
            return this;
        }

        public Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        @Override
        public MessagesPerUserResponseBody build() {
            // Passes the builder's list to the constructor, which makes the immutable copy,
            // together with the unknown fields from the base builder.
            return new MessagesPerUserResponseBody(messages, next_cursor, has_more, super.buildUnknownFields());
        }
    }
}
