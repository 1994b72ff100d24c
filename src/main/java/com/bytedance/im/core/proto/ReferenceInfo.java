/*
 * Describes a quoted message as an immutable Wire protobuf message that SendMessageRequestBody can
 * carry in reference_info. Unlike the other messages here, it has only the constructor that takes
 * unknown fields. Code that builds one directly passes ByteString.EMPTY, while Builder.build()
 * passes whatever the builder collected. newBuilder() and build() copy the four fields across one
 * to one, so a message survives the round trip unchanged.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The message that a message quotes: its id, type and status, and the hint text shown with it.
 */
public final class ReferenceInfo extends Message<ReferenceInfo, ReferenceInfo.Builder> {
    public static final ProtoAdapter<ReferenceInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ReferenceInfo.class);
    private static final long serialVersionUID = 0;

    @SerializedName("referenced_message_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long referenced_message_id;
    @SerializedName("hint")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String hint;
    /**
     * Stored as a plain INT64 number; no enum is applied to it here, unlike
     * referenced_message_status.
     */
    @SerializedName("ref_message_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long ref_message_type;
    /**
     * Enum field read and written through MessageStatus's adapter; it is null when the field is
     * absent from the bytes.
     */
    @SerializedName("referenced_message_status")
    @WireField(adapter = "com.bytedance.im.core.proto.MessageStatus#ADAPTER", tag = 4)
    public final MessageStatus referenced_message_status;

    /**
     * Takes unknown fields explicitly, so pass ByteString.EMPTY when there are none.
     */
    public ReferenceInfo(Long referenced_message_id, String hint, Long ref_message_type,
                         MessageStatus referenced_message_status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.referenced_message_id = referenced_message_id;
        this.hint = hint;
        this.ref_message_type = ref_message_type;
        this.referenced_message_status = referenced_message_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.referenced_message_id = referenced_message_id;
        builder.hint = hint;
        builder.ref_message_type = ref_message_type;
        builder.referenced_message_status = referenced_message_status;
        // Keeps undeclared fields from a decoded message so they are written again on re-encoding.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ReferenceInfo, Builder> {
        public Long referenced_message_id;
        public String hint;
        public Long ref_message_type;
        public MessageStatus referenced_message_status;

        public Builder referenced_message_id(Long referenced_message_id) {
            this.referenced_message_id = referenced_message_id;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder ref_message_type(Long ref_message_type) {
            this.ref_message_type = ref_message_type;
            return this;
        }

        public Builder referenced_message_status(MessageStatus referenced_message_status) {
            this.referenced_message_status = referenced_message_status;
            return this;
        }

        @Override
        public ReferenceInfo build() {
            // Each field is passed as it stands; null values stay null and are left out when the
            // message is encoded.
            return new ReferenceInfo(referenced_message_id, hint, ref_message_type, referenced_message_status,
                    super.buildUnknownFields());
        }
    }
}
