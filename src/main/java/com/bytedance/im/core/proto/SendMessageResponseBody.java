/*
 * Holds the server's reply to a send as an immutable Wire protobuf message, with Gson names
 * matching the proto field names so the same class can also be read from JSON. ADAPTER reads and
 * writes it by field tags 1 to 6. The six-argument constructor starts with no unknown fields,
 * while the seven-argument one keeps the bytes of tags this class does not declare. newBuilder
 * copies every field and those unknown bytes into a mutable Builder, and Builder.build makes a new
 * message from them, so a read, edit and rebuild keeps everything that was decoded.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The server's answer to a send: its message id and a check status (0 passes).
 */
public final class SendMessageResponseBody extends Message<SendMessageResponseBody, SendMessageResponseBody.Builder> {
    public static final ProtoAdapter<SendMessageResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(SendMessageResponseBody.class);
    private static final long serialVersionUID = 0;

    /**
     * Every field is a boxed or reference type, so a field absent from the wire or the JSON stays
     * null rather than 0 or empty; readers must check before unboxing.
     */
    @SerializedName("server_message_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long server_message_id;
    @SerializedName("extra_info")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String extra_info;
    @SerializedName("status")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer status;
    @SerializedName("client_message_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String client_message_id;
    @SerializedName("check_code")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long check_code;
    @SerializedName("check_message")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String check_message;

    /**
     * For messages built locally, where there are no unknown fields to carry.
     */
    public SendMessageResponseBody(Long server_message_id, String extra_info, Integer status, String client_message_id, Long check_code, String check_message) {
        this(server_message_id, extra_info, status, client_message_id, check_code, check_message, ByteString.EMPTY);
    }

    public SendMessageResponseBody(Long server_message_id, String extra_info, Integer status, String client_message_id, Long check_code, String check_message, ByteString unknownFields) {
        // The superclass keeps the unknown field bytes, so tags this class does not know survive a
        // decode and a later re-encode.
        super(ADAPTER, unknownFields);
        this.server_message_id = server_message_id;
        this.extra_info = extra_info;
        this.status = status;
        this.client_message_id = client_message_id;
        this.check_code = check_code;
        this.check_message = check_message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.server_message_id = server_message_id;
        builder.extra_info = extra_info;
        builder.status = status;
        builder.client_message_id = client_message_id;
        builder.check_code = check_code;
        builder.check_message = check_message;
        // Without this, fields from a wider schema would be dropped whenever a copy is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable and unsynchronised; setters return this for chaining and check nothing, so build
     * accepts any mix of nulls.
     */
    public static final class Builder extends Message.Builder<SendMessageResponseBody, Builder> {
        public Long server_message_id;
        public String extra_info;
        public Integer status;
        public String client_message_id;
        public Long check_code;
        public String check_message;

        public Builder server_message_id(Long server_message_id) {
            this.server_message_id = server_message_id;
            return this;
        }

        public Builder extra_info(String extra_info) {
            this.extra_info = extra_info;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder client_message_id(String client_message_id) {
            this.client_message_id = client_message_id;
            return this;
        }

        public Builder check_code(Long check_code) {
            this.check_code = check_code;
            return this;
        }

        public Builder check_message(String check_message) {
            this.check_message = check_message;
            return this;
        }

        @Override
        public SendMessageResponseBody build() {
            // Each call makes a new immutable message from the builder's current values, so one
            // builder can produce several messages.
            return new SendMessageResponseBody(server_message_id, extra_info, status, client_message_id, check_code, check_message, super.buildUnknownFields());
        }
    }
}
