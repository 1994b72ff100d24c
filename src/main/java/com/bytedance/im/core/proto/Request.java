/*
 * Describes one outgoing client frame as an immutable Wire protobuf message. It holds a command
 * number and sequence id, client and device strings, a free-form header map, and a RequestBody
 * with the payload. Code builds it through Builder, whose setters store a value and return the
 * builder for chaining, and build() hands everything to the full constructor, which copies headers
 * into an immutable map. newBuilder() goes the other way, loading a builder from an existing
 * request so one field can be changed and a new request built. Boxed field types let null mean not
 * set, and null fields are left out of the encoded bytes.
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
 * One client request: the command, its sequence id, who sends it, and the body.
 */
public final class Request extends Message<Request, Request.Builder> {
    public static final ProtoAdapter<Request> ADAPTER = ProtoAdapter.newMessageAdapter(Request.class);
    private static final long serialVersionUID = 0;

    @SerializedName("cmd")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer cmd;
    /**
     * INT64 sequence id; Response carries the same field at the same tag, so a reply can be
     * matched to its request by comparing the two values.
     */
    @SerializedName("sequence_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long sequence_id;
    @SerializedName("sdk_version")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String sdk_version;
    @SerializedName("token")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String token;
    @SerializedName("inbox_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer inbox_type;
    @SerializedName("build_number")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String build_number;
    /**
     * Nested payload encoded with RequestBody's own adapter; nothing here checks which of its
     * fields is set against cmd.
     */
    @SerializedName("body")
    @WireField(adapter = "com.bytedance.im.core.proto.RequestBody#ADAPTER", tag = 7)
    public final RequestBody body;
    @SerializedName("device_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String device_id;
    @SerializedName("channel")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String channel;
    @SerializedName("device_platform")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final String device_platform;
    @SerializedName("device_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String device_type;
    @SerializedName("os_version")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String os_version;
    @SerializedName("version_code")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String version_code;
    /**
     * Map field where each entry is encoded under tag 14 as a pair of two strings; entry order is
     * not part of the format.
     */
    @SerializedName("headers")
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 14)
    public final Map<String, String> headers;

    public Request(Integer cmd, Long sequence_id, String sdk_version, String token, Integer inbox_type, String build_number, RequestBody body, String device_id, String channel, String device_platform, String device_type, String os_version, String version_code, Map<String, String> headers) {
        // Convenience constructor for requests built in code, with no unknown fields.
        this(cmd, sequence_id, sdk_version, token, inbox_type, build_number, body, device_id, channel, device_platform, device_type, os_version, version_code, headers, ByteString.EMPTY);
    }

    public Request(Integer cmd, Long sequence_id, String sdk_version, String token, Integer inbox_type, String build_number, RequestBody body, String device_id, String channel, String device_platform, String device_type, String os_version, String version_code, Map<String, String> headers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cmd = cmd;
        this.sequence_id = sequence_id;
        this.sdk_version = sdk_version;
        this.token = token;
        this.inbox_type = inbox_type;
        this.build_number = build_number;
        this.body = body;
        this.device_id = device_id;
        this.channel = channel;
        this.device_platform = device_platform;
        this.device_type = device_type;
        this.os_version = os_version;
        this.version_code = version_code;
        // Wire copies the map into an unmodifiable one, so later changes to the caller's map do
        // not show up here. A null map, or a null key or value, makes it throw, which is why the
        // Builder starts headers as an empty map rather than null.
        this.headers = Internal.immutableCopyOf("headers", headers);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cmd = cmd;
        builder.sequence_id = sequence_id;
        builder.sdk_version = sdk_version;
        builder.token = token;
        builder.inbox_type = inbox_type;
        builder.build_number = build_number;
        builder.body = body;
        builder.device_id = device_id;
        builder.channel = channel;
        builder.device_platform = device_platform;
        builder.device_type = device_type;
        builder.os_version = os_version;
        builder.version_code = version_code;
        // Hands the builder this request's own unmodifiable map, so to change headers, pass a new
        // map to headers(...) instead of editing this one.
        builder.headers = headers;
        // Keeps undeclared fields from a decoded request so they survive a re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Request, Builder> {
        public Integer cmd;
        public Long sequence_id;
        public String sdk_version;
        public String token;
        public Integer inbox_type;
        public String build_number;
        public RequestBody body;
        public String device_id;
        public String channel;
        public String device_platform;
        public String device_type;
        public String os_version;
        public String version_code;
        /**
         * Empty by default so build() works when no headers were set.
         */
        public Map<String, String> headers = Internal.newMutableMap();

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder sequence_id(Long sequence_id) {
            this.sequence_id = sequence_id;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        public Builder build_number(String build_number) {
            this.build_number = build_number;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder device_platform(String device_platform) {
            this.device_platform = device_platform;
            return this;
        }

        public Builder device_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder version_code(String version_code) {
            this.version_code = version_code;
            return this;
        }

        /**
         * Replaces the whole map; the map is copied only at build(), so edits made to it before
         * then are included.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        @Override
        public Request build() {
            // Every field may still be null here except headers, which the constructor's copy
            // requires to be a map.
            return new Request(cmd, sequence_id, sdk_version, token, inbox_type, build_number, body, device_id, channel, device_platform, device_type, os_version, version_code, headers, super.buildUnknownFields());
        }
    }
}
