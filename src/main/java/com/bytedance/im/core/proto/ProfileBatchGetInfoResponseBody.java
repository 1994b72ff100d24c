/*
 * Carries the answer to a batch profile lookup as a Wire protobuf message whose field 1 is a
 * repeated Profile message. The nested Builder collects profiles, either from callers or from the
 * adapter's decode loop. Its build() passes them, together with any unrecognised field bytes, to
 * the two-argument constructor. Reading, writing and sizing each element is delegated to
 * Profile.ADAPTER, and redaction runs that adapter over every element. Every overridden method
 * first calls PatchProxy.proxy and, when the result reports isSupported, returns that result in
 * place of its own body.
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

public final class ProfileBatchGetInfoResponseBody extends Message<ProfileBatchGetInfoResponseBody, ProfileBatchGetInfoResponseBody.Builder> {
    /**
     * Passed to the PatchProxy.proxy calls made by the outer class; the Builder and the adapter
     * pass their own fields of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codec handed to Message by the constructor; it writes and reads each element through
     * Profile.ADAPTER.
     */
    public static final ProtoAdapter<ProfileBatchGetInfoResponseBody> ADAPTER = new ProtoAdapter_ProfileBatchGetInfoResponseBody();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1, repeated: each Profile is written as its own tag-1 entry through Profile.ADAPTER, and
     * decode appends one Profile per tag-1 entry, keeping order.
     */
    @WireField(tag = 1, adapter = "com.bytedance.im.core.proto.Profile#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Profile> profiles;

    public ProfileBatchGetInfoResponseBody(List<Profile> profiles) {
        // Builds a message with no unknown fields by passing ByteString.EMPTY.
        this(profiles, ByteString.EMPTY);
    }

    /**
     * Builder.build() and direct callers both end here; the list goes through
     * Internal.immutableCopyOf, so the field does not hold the caller's list.
     */
    public ProfileBatchGetInfoResponseBody(List<Profile> profiles, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.profiles = Internal.immutableCopyOf("profiles", profiles);
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17204);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        } else {
            Builder builder = new Builder();
            builder.profiles = Internal.copyOf("profiles", profiles);
            builder.addUnknownFields(unknownFields());
            return builder;
        }
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 17203);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ProfileBatchGetInfoResponseBody)) {
            return false;
        } else {
            ProfileBatchGetInfoResponseBody o = (ProfileBatchGetInfoResponseBody) other;
            return unknownFields().equals(o.unknownFields()) && profiles.equals(o.profiles);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17202);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode() * 37 + profiles.hashCode();
                hashCode = result;
            }
            return result;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17205);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            StringBuilder builder = new StringBuilder();
            if (profiles != null && !profiles.isEmpty()) {
                builder.append(", profiles=");
                builder.append(profiles);
            }
            return builder.replace(0, 2, "ProfileBatchGetInfoResponseBody{").append('}').toString();
        }
    }

    /**
     * Mutable holder, filled either by callers or by decode; build() copies its state into an
     * immutable message.
     */
    public static final class Builder extends Message.Builder<ProfileBatchGetInfoResponseBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<Profile> profiles;

        public Builder() {
            // Non-null and mutable from the start, because decode adds each Profile straight to
            // builder.profiles.
            profiles = Internal.newMutableList();
        }

        /**
         * Internal.checkElementsNotNull rejects a list that holds a null Profile. The caller's
         * list object itself is then kept until build(), so edits made to it before then are
         * included.
         */
        public Builder profiles(List<Profile> profiles) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{profiles}, this, changeQuickRedirect, false, 17196);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            } else {
                Internal.checkElementsNotNull(profiles);
                this.profiles = profiles;
                return this;
            }
        }

        @Override
        public ProfileBatchGetInfoResponseBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17197);
            if (proxyResult.isSupported) {
                return (ProfileBatchGetInfoResponseBody) proxyResult.result;
            } else {
                return new ProfileBatchGetInfoResponseBody(profiles, super.buildUnknownFields());
            }
        }
    }

    private static final class ProtoAdapter_ProfileBatchGetInfoResponseBody extends ProtoAdapter<ProfileBatchGetInfoResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_ProfileBatchGetInfoResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ProfileBatchGetInfoResponseBody.class);
        }

        @Override
        public int encodedSize(ProfileBatchGetInfoResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17200);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            } else {
                // Must match encode exactly: the tagged size of every Profile as computed by
                // Profile.ADAPTER, plus the length of the saved unknown bytes.
                return Profile.ADAPTER.asRepeated().encodedSizeWithTag(1, value.profiles) + value.unknownFields().size();
            }
        }

        @Override
        public void encode(ProtoWriter writer, ProfileBatchGetInfoResponseBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17201).isSupported) {
                return;
            }
            // Profiles go under tag 1, then the unknown-field bytes verbatim so unrecognised
            // fields are preserved on re-encode.
            Profile.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.profiles);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ProfileBatchGetInfoResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17199);
            if (proxyResult.isSupported) {
                return (ProfileBatchGetInfoResponseBody) proxyResult.result;
            } else {
                Builder builder = new Builder();
                // The token from beginMessage must be handed to endMessage once nextTag reports
                // -1, which marks the end of this message's bytes.
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    switch (tag) {
                        case 1:
                            // Profile.ADAPTER.decode consumes one whole nested Profile for this
                            // tag-1 entry before the loop asks for the next tag.
                            builder.profiles.add(Profile.ADAPTER.decode(reader));
                            break;
                        default:
                            // Any other tag is read with the raw adapter for its encoding and kept
                            // as an unknown field for encode to write back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
            }
        }

        @Override
        public ProfileBatchGetInfoResponseBody redact(ProfileBatchGetInfoResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17198);
            if (proxyResult.isSupported) {
                return (ProfileBatchGetInfoResponseBody) proxyResult.result;
            } else {
                Builder builder = value.newBuilder();
                // Internal.redactElements replaces each element of the builder's copied list with
                // Profile.ADAPTER's redacted form. The unknown fields are then cleared, so the
                // result carries only the redacted profiles.
                Internal.redactElements(builder.profiles, Profile.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
