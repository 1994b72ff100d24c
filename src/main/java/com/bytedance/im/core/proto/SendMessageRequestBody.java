/*
 * Describes one message to send as an immutable Wire protobuf message, carried in
 * RequestBody.send_message_body. It names the conversation by id, type and short id. It also holds
 * the text content, a string map of extra data, the message type, a client-side message id, the
 * ids of mentioned users and an optional quoted message. The constructor copies ext and
 * mentioned_users into immutable collections, so neither may be null, and the Builder starts both
 * empty so build() works without setting them.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

/**
 * A message to send into a conversation.
 */
public final class SendMessageRequestBody extends Message<SendMessageRequestBody, SendMessageRequestBody.Builder> {
    public static final ProtoAdapter<SendMessageRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(SendMessageRequestBody.class);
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
    @SerializedName("content")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String content;
    /**
     * Map field of string pairs under tag 5; map entry order is not part of the encoding.
     */
    @SerializedName("ext")
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, String> ext;
    @SerializedName("message_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer message_type;
    @SerializedName("client_message_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String client_message_id;
    /**
     * Repeated INT64 field; each id is encoded as its own element under tag 8, and list order is
     * kept.
     */
    @SerializedName("mentioned_users")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 8, label = WireField.Label.REPEATED)
    public final List<Long> mentioned_users;
    /**
     * Optional quote of another message; null leaves it out of the encoding.
     */
    @SerializedName("reference_info")
    @WireField(adapter = "com.bytedance.im.core.proto.ReferenceInfo#ADAPTER", tag = 9)
    public final ReferenceInfo reference_info;

    public SendMessageRequestBody(String conversation_id, Integer conversation_type, Long conversation_short_id, String content, Map<String, String> ext, Integer message_type, String client_message_id, List<Long> mentioned_users) {
        // Takes eight fields and passes null for reference_info and no unknown fields, so messages
        // built through it never carry a quote.
        this(conversation_id, conversation_type, conversation_short_id, content, ext, message_type, client_message_id, mentioned_users, null, ByteString.EMPTY);
    }

    public SendMessageRequestBody(String conversation_id, Integer conversation_type, Long conversation_short_id, String content, Map<String, String> ext, Integer message_type, String client_message_id, List<Long> mentioned_users, ReferenceInfo reference_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.conversation_type = conversation_type;
        this.conversation_short_id = conversation_short_id;
        this.content = content;
        // Wire copies the map into an unmodifiable one and throws on a null map or a null key or
        // value, so the message never shares the caller's map.
        this.ext = Internal.immutableCopyOf("ext", ext);
        this.message_type = message_type;
        this.client_message_id = client_message_id;
        // Same copy for the list: a null list or a null element makes it throw.
        this.mentioned_users = Internal.immutableCopyOf("mentioned_users", mentioned_users);
        this.reference_info = reference_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_type = conversation_type;
        builder.conversation_short_id = conversation_short_id;
        builder.content = content;
        builder.ext = ext;
        builder.message_type = message_type;
        builder.client_message_id = client_message_id;
        // The builder gets this message's unmodifiable list and map themselves, so to change
        // mentions or ext, pass a new collection to the setter.
        builder.mentioned_users = mentioned_users;
        builder.reference_info = reference_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendMessageRequestBody, Builder> {
        public String conversation_id;
        public Integer conversation_type;
        public Long conversation_short_id;
        public String content;
        /**
         * Starts empty so build() does not hit the constructor's null check when ext is never set.
         */
        public Map<String, String> ext = Internal.newMutableMap();
        public Integer message_type;
        public String client_message_id;
        public List<Long> mentioned_users = Internal.newMutableList();
        public ReferenceInfo reference_info;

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

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            this.ext = ext;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder client_message_id(String client_message_id) {
            this.client_message_id = client_message_id;
            return this;
        }

        /**
         * Replaces the list; it is copied only at build(), so ids added to it before then still
         * count.
         */
        public Builder mentioned_users(List<Long> mentioned_users) {
            this.mentioned_users = mentioned_users;
            return this;
        }

        public Builder reference_info(ReferenceInfo reference_info) {
            this.reference_info = reference_info;
            return this;
        }

        @Override
        public SendMessageRequestBody build() {
            // Uses the full constructor so reference_info and the collected unknown fields both
            // reach the message.
            return new SendMessageRequestBody(conversation_id, conversation_type, conversation_short_id, content, ext, message_type, client_message_id, mentioned_users, reference_info, super.buildUnknownFields());
        }
    }
}
