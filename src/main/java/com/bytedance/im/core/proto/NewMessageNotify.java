/*
 * Carries one pushed message for a conversation as an immutable Wire protobuf message, with Gson
 * names for JSON. To change one, call newBuilder(), set fields on the Builder, and call build(),
 * which passes the builder's values and any unknown fields back into the five-argument
 * constructor. ADAPTER encodes and decodes by reading the @WireField tags through reflection.
 * ResponseBody nests this type under its has_new_message_notify field.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Push of one new message in a conversation.
 */
public final class NewMessageNotify extends Message<NewMessageNotify, NewMessageNotify.Builder> {
    public static final ProtoAdapter<NewMessageNotify> ADAPTER = ProtoAdapter.newMessageAdapter(NewMessageNotify.class);
    private static final long serialVersionUID = 0;

    @SerializedName("conversation_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;
    @SerializedName("conversation_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer conversation_type;
    @SerializedName("notify_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String notify_type;
    /**
     * Nested MessageBody is encoded with that type's own adapter under tag 4, and a null value
     * leaves the field out of the encoding.
     */
    @SerializedName("message")
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 4)
    public final MessageBody message;

    public NewMessageNotify(String conversation_id, Integer conversation_type, String notify_type, MessageBody message) {
        // Starts with no unknown fields, as for a message built in code rather than decoded.
        this(conversation_id, conversation_type, notify_type, message, ByteString.EMPTY);
    }

    public NewMessageNotify(String conversation_id, Integer conversation_type, String notify_type, MessageBody message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.conversation_type = conversation_type;
        this.notify_type = notify_type;
        this.message = message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_type = conversation_type;
        builder.notify_type = notify_type;
        builder.message = message;
        // Carries over fields that were decoded but are not declared here, so a decode, edit and
        // encode round trip keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<NewMessageNotify, Builder> {
        public String conversation_id;
        public Integer conversation_type;
        public String notify_type;
        public MessageBody message;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder notify_type(String notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder message(MessageBody message) {
            this.message = message;
            return this;
        }

        @Override
        public NewMessageNotify build() {
            return new NewMessageNotify(conversation_id, conversation_type, notify_type, message, super.buildUnknownFields());
        }
    }
}
