/*
 * Represents one protobuf message with an optional status enum (tag 1) and an optional body
 * message (tag 2), built on the Wire runtime. The nested adapter encodes, decodes and redacts
 * instances, and decoding fills a Builder whose build() makes the immutable object. Fields with
 * unrecognised tags, and status numbers with no matching enum constant, are kept as unknown fields
 * and written back on encode. Every overridden method first calls PatchProxy.proxy with its own
 * numeric id, and when the returned result reports isSupported, that result is returned in place
 * of the method's own logic.
 */
package com.bytedance.im.core.proto;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class MessageInfo extends Message<MessageInfo, MessageInfo.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<MessageInfo> ADAPTER = new ProtoAdapter_MessageInfo();

    /**
     * Neither build() nor decode() applies this default, so a message without tag 1 ends up with a
     * null status.
     */
    public static final MessageStatus DEFAULT_STATUS = MessageStatus.AVAILABLE;

    @SerializedName("status")
    @WireField(
            tag = 1,
            adapter = "com.bytedance.im.core.proto.MessageStatus#ADAPTER"
    )
    public final MessageStatus status;

    @SerializedName("body")
    @WireField(
            tag = 2,
            adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER"
    )
    public final MessageBody body;

    public MessageInfo(MessageStatus status, MessageBody body) {
        this(status, body, ByteString.EMPTY);
    }

    public MessageInfo(MessageStatus status, MessageBody body, ByteString unknownFields) {
        // The superclass stores the adapter and the unknown-field bytes that unknownFields()
        // returns later.
        super(ADAPTER, unknownFields);
        this.status = status;
        this.body = body;
    }

    @Override
    public Builder newBuilder() {
        // The number is an id passed as-is; when the proxy reports support, its result replaces
        // the builder built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41350);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        Builder builder = new Builder();
        builder.status = status;
        builder.body = body;
        // Copying the unknown fields lets a message that is decoded, rebuilt and re-encoded keep
        // tags this class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41351);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The result is the literal prefix followed directly by Gson's JSON, using the
        // SerializedName keys.
        return "MessageInfo" + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_MessageInfo extends ProtoAdapter<MessageInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_MessageInfo() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, MessageInfo.class);
        }

        @Override
        public int encodedSize(MessageInfo value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41349);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Wire's encodedSizeWithTag counts 0 for a null value, so an absent field adds
            // nothing; the unknown-field byte count must be included because encode writes those
            // bytes too.
            return MessageStatus.ADAPTER.encodedSizeWithTag(1, value.status)
                    + MessageBody.ADAPTER.encodedSizeWithTag(2, value.body)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageInfo value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 41347).isSupported) {
                return;
            }
            MessageStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
            MessageBody.ADAPTER.encodeWithTag(writer, 2, value.body);
            // The unknown fields go after the known tags, in the order they were stored.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageInfo decode(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 41348);
            if (result.isSupported) {
                return (MessageInfo) result.result;
            }
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage so the reader can
            // check that it stopped exactly at this message's end.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            builder.status(MessageStatus.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // Unknown enum values are kept as unknown varint fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.body(MessageBody.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw in its own wire encoding and kept, so it
                        // survives a later encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MessageInfo redact(MessageInfo value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41346);
            if (result.isSupported) {
                return (MessageInfo) result.result;
            }
            Builder builder = value.newBuilder();
            // Only the body is redacted, by its own adapter; status is an enum and passes through
            // unchanged.
            if (builder.body != null) builder.body = MessageBody.ADAPTER.redact(builder.body);
            // Unknown fields are dropped because their content cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MessageInfo, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both builder fields stay null until set, and build() passes them through unchanged.
         */
        public MessageStatus status;

        public MessageBody body;

        public Builder status(MessageStatus status) {
            this.status = status;
            return this;
        }

        public Builder body(MessageBody body) {
            this.body = body;
            return this;
        }

        @Override
        public MessageInfo build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41345);
            if (result.isSupported) {
                return (MessageInfo) result.result;
            }
            // buildUnknownFields returns the bytes collected through addUnknownField and
            // addUnknownFields, for example those added during decode.
            return new MessageInfo(status, body, super.buildUnknownFields());
        }
    }
}
