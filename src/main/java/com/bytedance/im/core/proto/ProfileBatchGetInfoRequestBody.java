/*
 * Carries a list of 64-bit user ids as a Wire protobuf message whose field 1 is a repeated INT64.
 * The nested Builder and the nested adapter both end in the two-argument constructor, which stores
 * the ids together with the bytes of any fields this class does not name. The adapter writes the
 * ids and then those saved bytes, so a message that is decoded and re-encoded keeps fields it does
 * not know. Every overridden method first calls PatchProxy.proxy and, when the result reports
 * isSupported, returns that result instead of running its own body.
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
import java.util.List;

import okio.ByteString;

public final class ProfileBatchGetInfoRequestBody extends Message<ProfileBatchGetInfoRequestBody, ProfileBatchGetInfoRequestBody.Builder> {
    /**
     * Passed to each PatchProxy.proxy call made by the outer class; the Builder and the adapter
     * each pass their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single codec for this type, handed to Message through super(ADAPTER, ...) and used for size,
     * encode, decode and redact.
     */
    public static final ProtoAdapter<ProfileBatchGetInfoRequestBody> ADAPTER = new ProtoAdapter_ProfileBatchGetInfoRequestBody();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1, repeated: encode writes each id under tag 1, and decode appends one id for each tag-1
     * value it reads, so order and duplicates are kept.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED)
    public final List<Long> userids;

    /**
     * Builds a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
     */
    public ProfileBatchGetInfoRequestBody(List<Long> userids) {
        this(userids, ByteString.EMPTY);
    }

    /**
     * Both Builder.build() and direct callers end here; the list goes through
     * Internal.immutableCopyOf, so the field does not hold the caller's own list.
     */
    public ProfileBatchGetInfoRequestBody(List<Long> userids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userids = Internal.immutableCopyOf("userids", userids);
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17195);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        } else {
            Builder builder = new Builder();
            builder.userids = Internal.copyOf("userids", userids);
            builder.addUnknownFields(unknownFields());
            return builder;
        }
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 17193);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ProfileBatchGetInfoRequestBody)) {
            return false;
        } else {
            ProfileBatchGetInfoRequestBody o = (ProfileBatchGetInfoRequestBody) other;
            return unknownFields().equals(o.unknownFields()) && userids.equals(o.userids);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17192);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode() * 37 + userids.hashCode();
                hashCode = result;
            }
            return result;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17194);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            StringBuilder builder = new StringBuilder();
            if (userids != null && !userids.isEmpty()) {
                builder.append(", userids=");
                builder.append(userids);
            }
            return builder.replace(0, 2, "ProfileBatchGetInfoRequestBody{").append('}').toString();
        }
    }

    /**
     * Mutable holder, filled either by callers or by decode; build() turns it into the immutable
     * message.
     */
    public static final class Builder extends Message.Builder<ProfileBatchGetInfoRequestBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<Long> userids;

        public Builder() {
            // Starts with an empty mutable list because decode appends straight to builder.userids
            // without calling the setter.
            userids = Internal.newMutableList();
        }

        /**
         * Internal.checkElementsNotNull rejects a list that holds a null id. The caller's list
         * object itself is then kept, so changes to it before build() appear in the built message.
         */
        public Builder userids(List<Long> userids) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userids}, this, changeQuickRedirect, false, 17187);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            } else {
                Internal.checkElementsNotNull(userids);
                this.userids = userids;
                return this;
            }
        }

        @Override
        public ProfileBatchGetInfoRequestBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17186);
            if (proxyResult.isSupported) {
                return (ProfileBatchGetInfoRequestBody) proxyResult.result;
            } else {
                return new ProfileBatchGetInfoRequestBody(userids, super.buildUnknownFields());
            }
        }
    }

    private static final class ProtoAdapter_ProfileBatchGetInfoRequestBody extends ProtoAdapter<ProfileBatchGetInfoRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * LENGTH_DELIMITED is the encoding this message uses when it is nested as a field of
         * another message.
         */
        public ProtoAdapter_ProfileBatchGetInfoRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ProfileBatchGetInfoRequestBody.class);
        }

        @Override
        public int encodedSize(ProfileBatchGetInfoRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17191);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            } else {
                // Must match encode byte for byte: the tagged size of every id plus the length of
                // the saved unknown bytes.
                return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.userids) + value.unknownFields().size();
            }
        }

        @Override
        public void encode(ProtoWriter writer, ProfileBatchGetInfoRequestBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17188).isSupported) {
                return;
            }
            // Ids go under tag 1 first, then the saved unknown-field bytes verbatim, which is what
            // lets unnamed fields survive a round trip.
            ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.userids);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ProfileBatchGetInfoRequestBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17190);
            if (proxyResult.isSupported) {
                return (ProfileBatchGetInfoRequestBody) proxyResult.result;
            } else {
                Builder builder = new Builder();
                // beginMessage and endMessage bracket the read. nextTag returns -1 once this
                // message's bytes are used up, and only then is the builder built.
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    switch (tag) {
                        case 1:
                            // Appends one id, in the order it was read.
                            builder.userids.add(ProtoAdapter.INT64.decode(reader));
                            break;
                        default:
                            // Any other tag is decoded with the raw adapter for its wire encoding
                            // and stored as an unknown field, which encode later writes back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
            }
        }

        @Override
        public ProfileBatchGetInfoRequestBody redact(ProfileBatchGetInfoRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17189);
            if (proxyResult.isSupported) {
                return (ProfileBatchGetInfoRequestBody) proxyResult.result;
            } else {
                // Every id is kept and only the unknown fields are dropped, since no field here is
                // marked for redaction.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
