/*
 * Asks for one user's info as a Wire protobuf message with a required INT64 userid under tag 1 and
 * an optional BOOL from_source under tag 2. Callers fill the nested Builder, whose build() refuses
 * to produce a message without a userid. The adapter's decode loop fills the same builder field by
 * field and ends in that same check, so a decoded message always has a userid. Unknown tags are
 * kept as raw bytes and written back after the two known fields on encode. Every overridden method
 * first calls PatchProxy.proxy and, when the result reports isSupported, returns that result
 * instead of running its own body.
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

public final class ProfileGetInfoRequestBody extends Message<ProfileGetInfoRequestBody, ProfileGetInfoRequestBody.Builder> {
    /**
     * Passed to the PatchProxy.proxy calls made by the outer class; the Builder and the adapter
     * pass their own fields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ProtoAdapter<ProfileGetInfoRequestBody> ADAPTER = new ProtoAdapter_ProfileGetInfoRequestBody();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_USERID = 0L;

    public static final Boolean DEFAULT_FROM_SOURCE = false;

    /**
     * Required field: build() throws when it is null, and equals and hashCode call methods on it
     * directly, relying on that check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long userid;

    /**
     * Optional field that may be null: toString then leaves it out, hashCode counts it as 0, and
     * encode writes nothing for tag 2.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean from_source;

    public ProfileGetInfoRequestBody(Long userid, Boolean from_source) {
        this(userid, from_source, ByteString.EMPTY);
    }

    /**
     * Stores both values as given and does no required-field check; only Builder.build() enforces
     * userid.
     */
    public ProfileGetInfoRequestBody(Long userid, Boolean from_source, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userid = userid;
        this.from_source = from_source;
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17214);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        } else {
            Builder builder = new Builder();
            builder.userid = userid;
            builder.from_source = from_source;
            builder.addUnknownFields(unknownFields());
            return builder;
        }
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 17212);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ProfileGetInfoRequestBody)) {
            return false;
        } else {
            ProfileGetInfoRequestBody o = (ProfileGetInfoRequestBody) other;
            return unknownFields().equals(o.unknownFields()) && userid.equals(o.userid) && Internal.equals(from_source, o.from_source);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17211);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode() * 37 + userid.hashCode();
                result = result * 37 + (from_source != null ? from_source.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17213);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(", userid=");
            builder.append(userid);
            if (from_source != null) {
                builder.append(", from_source=");
                builder.append(from_source);
            }
            return builder.replace(0, 2, "ProfileGetInfoRequestBody{").append('}').toString();
        }
    }

    /**
     * Both fields start null, and the two setters accept any value without checks; validation
     * happens only in build().
     */
    public static final class Builder extends Message.Builder<ProfileGetInfoRequestBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Long userid;

        public Boolean from_source;

        public Builder userid(Long userid) {
            this.userid = userid;
            return this;
        }

        public Builder from_source(Boolean from_source) {
            this.from_source = from_source;
            return this;
        }

        @Override
        public ProfileGetInfoRequestBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17206);
            if (proxyResult.isSupported) {
                return (ProfileGetInfoRequestBody) proxyResult.result;
            } else if (userid == null) {
                throw Internal.missingRequiredFields(userid, "userid");
            } else {
                return new ProfileGetInfoRequestBody(userid, from_source, super.buildUnknownFields());
            }
        }
    }

    private static final class ProtoAdapter_ProfileGetInfoRequestBody extends ProtoAdapter<ProfileGetInfoRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_ProfileGetInfoRequestBody() {
            // LENGTH_DELIMITED is this message's encoding when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, ProfileGetInfoRequestBody.class);
        }

        @Override
        public int encodedSize(ProfileGetInfoRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17207);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            } else {
                // Sum of the tagged userid size, the tagged from_source size and the saved unknown
                // bytes; it must equal exactly what encode writes.
                return ProtoAdapter.INT64.encodedSizeWithTag(1, value.userid) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.from_source) + value.unknownFields().size();
            }
        }

        @Override
        public void encode(ProtoWriter writer, ProfileGetInfoRequestBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17208).isSupported) {
                return;
            }
            // Known fields are written in tag order, then the unknown bytes verbatim, so
            // unrecognised fields survive a round trip.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.userid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.from_source);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ProfileGetInfoRequestBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17209);
            if (proxyResult.isSupported) {
                return (ProfileGetInfoRequestBody) proxyResult.result;
            } else {
                Builder builder = new Builder();
                // Reading runs between beginMessage and endMessage. nextTag gives -1 at the end of
                // this message, and only then is build() called, with its userid check.
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    switch (tag) {
                        case 1:
                            // A second tag-1 value overwrites the first, so the last userid read
                            // wins.
                            builder.userid(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 2:
                            // The same applies to tag 2: the last flag read wins.
                            builder.from_source(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read with the raw adapter for their encoding
                            // and kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
            }
        }

        @Override
        public ProfileGetInfoRequestBody redact(ProfileGetInfoRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17210);
            if (proxyResult.isSupported) {
                return (ProfileGetInfoRequestBody) proxyResult.result;
            } else {
                // Keeps userid and from_source and drops only the unknown fields. build() applies
                // the userid check again to the copy.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
