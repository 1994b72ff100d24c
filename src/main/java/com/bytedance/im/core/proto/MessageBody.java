/*
 * Stored form of one chat message: conversation id, type and short id, server message id, index
 * within the conversation, creation time, message type number, sender id, content text, a
 * string-to-string ext map and the client message id, under tags 1 to 11. Wire encodes it by tag
 * and Gson maps it to JSON under the same names. Messages are immutable. newBuilder copies every
 * field and the unknown fields into a Builder, and build returns through the twelve-argument
 * constructor. It is the element type of MessagesPerUserResponseBody.messages.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * A message as the server stores it.
 */
public final class MessageBody extends Message<MessageBody, MessageBody.Builder> {
    /**
     * Built by reflection from the WireField annotations, so each Builder field must keep the same
     * name as its message field.
     */
    public static final ProtoAdapter<MessageBody> ADAPTER = ProtoAdapter.newMessageAdapter(MessageBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("conversation_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;
    @SerializedName("conversation_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer conversation_type;
    @SerializedName("conversation_short_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long conversation_short_id;
    @SerializedName("server_message_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long server_message_id;
    @SerializedName("index_in_conversation")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long index_in_conversation;
    @SerializedName("create_time")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 6)
    public final Long create_time;
    /**
     * Plain INT32 rather than the MessageType enum, so numbers with no MessageType constant still
     * decode. MessageType.fromValue can map the value and returns null for those numbers.
     */
    @SerializedName("message_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 7)
    public final Integer message_type;
    @SerializedName("sender")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 8)
    public final Long sender;
    @SerializedName("content")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String content;
    /**
     * Encoded as a protobuf map of string keys to string values under tag 10. When no entries
     * arrive, a decoded message holds an empty map, not null, because the Builder's map starts
     * empty.
     */
    @SerializedName("ext")
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final Map<String, String> ext;
    @SerializedName("client_message_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String client_message_id;

    /**
     * Eleven-argument form with empty unknown fields. ext must not be null, because the full
     * constructor copies it.
     */
    public MessageBody(String conversation_id, Integer conversation_type, Long conversation_short_id, Long server_message_id, Long index_in_conversation, Long create_time, Integer message_type, Long sender, String content, Map<String, String> ext, String client_message_id) {
        this(conversation_id, conversation_type, conversation_short_id, server_message_id, index_in_conversation, create_time, message_type, sender, content, ext, client_message_id, ByteString.EMPTY);
    }

    /**
     * Four Long parameters in a row (short id, server id, index, time), plus sender later on, mean
     * a swapped pair still compiles. Keep the argument order in step with build and the short
     * constructor.
     */
    public MessageBody(String conversation_id, Integer conversation_type, Long conversation_short_id, Long server_message_id, Long index_in_conversation, Long create_time, Integer message_type, Long sender, String content, Map<String, String> ext, String client_message_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.conversation_type = conversation_type;
        this.conversation_short_id = conversation_short_id;
        this.server_message_id = server_message_id;
        this.index_in_conversation = index_in_conversation;
        this.create_time = create_time;
        this.message_type = message_type;
        this.sender = sender;
        this.content = content;
        // Immutable copy of ext, so later edits to the caller's map do not show in the message. A
        // null map throws here.
        this.ext = Internal.immutableCopyOf("ext", ext);
        this.client_message_id = client_message_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_type = conversation_type;
        builder.conversation_short_id = conversation_short_id;
        builder.server_message_id = server_message_id;
        builder.index_in_conversation = index_in_conversation;
        builder.create_time = create_time;
        builder.message_type = message_type;
        builder.sender = sender;
        builder.content = content;
        // The builder gets a mutable copy of ext, so putting entries into it does not reach this
        // message.
        builder.ext = Internal.copyOf("ext", ext);
        builder.client_message_id = client_message_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MessageBody, Builder> {
        public String conversation_id;
        public Integer conversation_type;
        public Long conversation_short_id;
        public Long server_message_id;
        public Long index_in_conversation;
        public Long create_time;
        public Integer message_type;
        public Long sender;
        public String content;
        /**
         * Starts as an empty map, so build works when ext was never set.
         */
        public Map<String, String> ext = Internal.newMutableMap();
        public String client_message_id;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder server_message_id(Long server_message_id) {
            this.server_message_id = server_message_id;
            return this;
        }

        public Builder index_in_conversation(Long index_in_conversation) {
            this.index_in_conversation = index_in_conversation;
            return this;
        }

        public Builder create_time(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder sender(Long sender) {
            this.sender = sender;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Stores the map by reference with no check. A null map is caught only when build reaches
         * the constructor's copy.
         */
        public Builder ext(Map<String, String> ext) {
            this.ext = ext;
            return this;
        }

        public Builder client_message_id(String client_message_id) {
            this.client_message_id = client_message_id;
            return this;
        }

        @Override
        public MessageBody build() {
            // Argument order mirrors the constructor. Unknown fields gathered while decoding are
            // passed along, so a rebuilt message keeps them.
            return new MessageBody(conversation_id, conversation_type, conversation_short_id, server_message_id, index_in_conversation, create_time, message_type, sender, content, ext, client_message_id, super.buildUnknownFields());
        }
    }
}
