/*
 * Describes one incoming server frame as an immutable Wire protobuf message. It holds a command
 * number, a sequence id, a status code with an error description, the inbox type, a log id and a
 * ResponseBody with the payload. A frame built through Builder goes through build() and the full
 * constructor, and newBuilder() copies a response back into a builder so a field can be changed.
 * Every field is boxed and may be null when absent from the bytes, so readers must check before
 * unboxing.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * One server frame: the answer to a request (same sequence id) or a push such as a new message notice.
 */
public final class Response extends Message<Response, Response.Builder> {
    public static final ProtoAdapter<Response> ADAPTER = ProtoAdapter.newMessageAdapter(Response.class);
    private static final long serialVersionUID = 0;

    @SerializedName("cmd")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer cmd;
    /**
     * Same tag and INT64 type as Request.sequence_id, which lets a reply be paired with the
     * request that sent the same value.
     */
    @SerializedName("sequence_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long sequence_id;
    /**
     * Status and description are plain fields; this class gives no meaning to particular codes.
     */
    @SerializedName("status_code")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer status_code;
    @SerializedName("error_desc")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String error_desc;
    @SerializedName("inbox_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer inbox_type;
    /**
     * Nested payload decoded with ResponseBody's adapter; it is null if the frame has no body
     * field.
     */
    @SerializedName("body")
    @WireField(adapter = "com.bytedance.im.core.proto.ResponseBody#ADAPTER", tag = 6)
    public final ResponseBody body;
    @SerializedName("log_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String log_id;

    public Response(Integer cmd, Long sequence_id, Integer status_code, String error_desc, Integer inbox_type, ResponseBody body, String log_id) {
        // Used when building in code, and starts with no unknown fields.
        this(cmd, sequence_id, status_code, error_desc, inbox_type, body, log_id, ByteString.EMPTY);
    }

    public Response(Integer cmd, Long sequence_id, Integer status_code, String error_desc, Integer inbox_type, ResponseBody body, String log_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cmd = cmd;
        this.sequence_id = sequence_id;
        this.status_code = status_code;
        this.error_desc = error_desc;
        this.inbox_type = inbox_type;
        this.body = body;
        this.log_id = log_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cmd = cmd;
        builder.sequence_id = sequence_id;
        builder.status_code = status_code;
        builder.error_desc = error_desc;
        builder.inbox_type = inbox_type;
        builder.body = body;
        builder.log_id = log_id;
        // Keeps undeclared fields so a decoded frame re-encodes with them intact.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable counterpart filled by newBuilder() or by hand; its setters store values and return
     * the builder for chaining.
     */
    public static final class Builder extends Message.Builder<Response, Builder> {
        public Integer cmd;
        public Long sequence_id;
        public Integer status_code;
        public String error_desc;
        public Integer inbox_type;
        public ResponseBody body;
        public String log_id;

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder sequence_id(Long sequence_id) {
            this.sequence_id = sequence_id;
            return this;
        }

        public Builder status_code(Integer status_code) {
            this.status_code = status_code;
            return this;
        }

        public Builder error_desc(String error_desc) {
            this.error_desc = error_desc;
            return this;
        }

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder log_id(String log_id) {
            this.log_id = log_id;
            return this;
        }

        @Override
        public Response build() {
            // Fields left unset stay null, since no field is required.
            return new Response(cmd, sequence_id, status_code, error_desc, inbox_type, body, log_id, super.buildUnknownFields());
        }
    }
}
