/*
 * Represents a response body with three optional fields: an int32 status (tag 1), an int64
 * check_code (tag 2) and a string check_message (tag 3). It converts that body to and from the
 * protobuf wire format through the Wire library. The nested Builder collects values, and its
 * build() makes the message without any required-field check, so any field may be null. The nested
 * adapter writes only the fields that are set, in tag order, and on decoding keeps unrecognised
 * tags as raw unknown fields so they are written back on re-encoding. Most methods first call
 * PatchProxy.proxy with their own id and return its result whenever that result reports
 * isSupported.
 */
package com.bytedance.im.core.proto;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SendFriendApplyResponseBody extends Message<SendFriendApplyResponseBody, SendFriendApplyResponseBody.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared adapter handed to the superclass by every instance; all encoding and decoding of
     * this message goes through it.
     */
    public static final ProtoAdapter<SendFriendApplyResponseBody> ADAPTER = new ProtoAdapter_SendFriendApplyResponseBody();
    private static final long serialVersionUID = 0L;

    /**
     * These are the zero values of the three fields; a field that is absent stays null in the
     * message and does not take these values.
     */
    public static final Integer DEFAULT_STATUS = 0;

    public static final Long DEFAULT_CHECK_CODE = 0L;

    public static final String DEFAULT_CHECK_MESSAGE = "";

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        tag = 1
    )
    public final Integer status;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        tag = 2
    )
    public final Long check_code;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 3
    )
    public final String check_message;

    public SendFriendApplyResponseBody(Integer status, Long check_code, String check_message) {
        this(status, check_code, check_message, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, without copying, because Integer, Long and String values cannot
     * be changed afterwards.
     */
    public SendFriendApplyResponseBody(Integer status, Long check_code, String check_message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = status;
        this.check_code = check_code;
        this.check_message = check_message;
    }

    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17436);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        } else {
            // The fields and the unknown bytes are copied into a fresh Builder, so calling build()
            // on it unchanged gives an equal message.
            SendFriendApplyResponseBody.Builder builder = new SendFriendApplyResponseBody.Builder();
            builder.status = this.status;
            builder.check_code = this.check_code;
            builder.check_message = this.check_message;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }
    }

    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 17434);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof SendFriendApplyResponseBody)) {
            return false;
        } else {
            SendFriendApplyResponseBody o = (SendFriendApplyResponseBody) other;
            // Internal.equals treats two nulls as equal, so two bodies that both lack a status can
            // still be equal; unknown fields are compared first.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.status, o.status) ? false : (!Internal.equals(this.check_code, o.check_code) ? false : Internal.equals(this.check_message, o.check_message)));
        }
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17433);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // The hash is cached in the inherited hashCode field, where 0 means not yet computed;
            // each null field adds 0, so its step reduces to result * 37.
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
                result = result * 37 + (this.check_code != null ? this.check_code.hashCode() : 0);
                result = result * 37 + (this.check_message != null ? this.check_message.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17435);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Only non-null fields are appended, each with a leading ", " that the replace call
            // below swaps for the class name and a brace.
            StringBuilder builder = new StringBuilder();
            if (this.status != null) {
                builder.append(", status=");
                builder.append(this.status);
            }

            if (this.check_code != null) {
                builder.append(", check_code=");
                builder.append(this.check_code);
            }

            if (this.check_message != null) {
                builder.append(", check_message=");
                builder.append(this.check_message);
            }

            // With every field null the builder is empty and replace clamps its end to the length,
            // which gives "SendFriendApplyResponseBody{}"; a body with status 1 only gives
            // "SendFriendApplyResponseBody{status=1}".
            return builder.replace(0, 2, "SendFriendApplyResponseBody{").append('}').toString();
        }
    }

    private static final class ProtoAdapter_SendFriendApplyResponseBody extends ProtoAdapter<SendFriendApplyResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_SendFriendApplyResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, SendFriendApplyResponseBody.class);
        }

        public int encodedSize(SendFriendApplyResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17431);
            // Null fields add 0 bytes because encodedSizeWithTag skips them; status 1 alone with
            // no unknown fields is 1 tag byte + 1 varint byte = 2.
            return proxyResult.isSupported ? (Integer) proxyResult.result : ProtoAdapter.INT32.encodedSizeWithTag(1, value.status) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.check_code) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.check_message) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SendFriendApplyResponseBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17429).isSupported) {
                return;
            }
            // Null fields are skipped and the unknown bytes go last, matching the parts that
            // encodedSize counts.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.check_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.check_message);
            writer.writeBytes(value.unknownFields());
        }

        public SendFriendApplyResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17430);
            if (proxyResult.isSupported) {
                return (SendFriendApplyResponseBody) proxyResult.result;
            } else {
                Builder builder = new Builder();
                // Tags are read until nextTag returns -1; a field repeated on the wire passes
                // through its setter again, so the last value wins.
                long token = reader.beginMessage();

                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.status(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            builder.check_code(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 3:
                            builder.check_message(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read raw according to its wire encoding and
                            // stored in the Builder, so it is written back when the message is
                            // encoded again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
        }

        public SendFriendApplyResponseBody redact(SendFriendApplyResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17432);
            if (proxyResult.isSupported) {
                return (SendFriendApplyResponseBody) proxyResult.result;
            } else {
                // Only unknown fields are dropped; all three declared fields are kept because none
                // of them is marked as redacted.
                SendFriendApplyResponseBody.Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Each setter stores its argument as is and returns this for chaining; a null argument leaves
     * that field absent.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SendFriendApplyResponseBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Integer status;

        public Long check_code;

        public String check_message;

        public Builder status(Integer status) {
            this.status = status;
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

        public SendFriendApplyResponseBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17428);
            // No field is required, so this never throws for missing values, and an empty Builder
            // gives a message whose fields are all null.
            return proxyResult.isSupported ? (SendFriendApplyResponseBody) proxyResult.result : new SendFriendApplyResponseBody(this.status, this.check_code, this.check_message, super.buildUnknownFields());
        }
    }
}
