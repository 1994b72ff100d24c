/*
 * Carries a notification made of a FriendMessageType, two 64-bit ids, a text field and a
 * string-to-string map as an immutable Wire protobuf message whose fields are all optional. The
 * nested adapter decodes tags 1 to 5 into a Builder. It keeps unrecognised tags, and enum numbers
 * unknown to FriendMessageType, as unknown fields. encode and encodedSize write the same tags in
 * order. build fills in no defaults, so absent scalars stay null, and equals, hashCode and
 * toString each handle those nulls. Each non-trivial method first consults PatchProxy and returns
 * its result when one is supported.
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
import java.util.Map;

import okio.ByteString;

public final class NewFriendMessageNotify extends Message<NewFriendMessageNotify, NewFriendMessageNotify.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ProtoAdapter<NewFriendMessageNotify> ADAPTER = new ProtoAdapter_NewFriendMessageNotify();
    public static final String DEFAULT_CONTENT = "";
    /**
     * DEFAULT_TO_ID reuses this same Long, so both ids default to 0. build never applies either
     * default.
     */
    public static final Long DEFAULT_FROM_ID = Long.valueOf(0);
    public static final FriendMessageType DEFAULT_MESSAGE_TYPE = FriendMessageType.SendApply;
    public static final Long DEFAULT_TO_ID = DEFAULT_FROM_ID;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String content;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long from_id;
    /**
     * Map field: on the wire each key/value pair is its own tag-5 record holding a nested entry.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, String> ext;
    @WireField(adapter = "com.bytedance.im.core.proto.FriendMessageType#ADAPTER", tag = 1)
    public final FriendMessageType message_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long to_id;

    /**
     * Mutable counterpart filled by decode and newBuilder. Every scalar starts null and ext starts
     * as an empty mutable map.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<NewFriendMessageNotify, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public Map<String, String> ext = Internal.newMutableMap();
        public Long from_id;
        public FriendMessageType message_type;
        public Long to_id;

        public Builder message_type(FriendMessageType message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder from_id(Long from_id) {
            this.from_id = from_id;
            return this;
        }

        public Builder to_id(Long to_id) {
            this.to_id = to_id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Rejects null keys or values, then keeps the caller's map itself; the copy happens only
         * when the message is constructed.
         */
        public Builder ext(Map<String, String> ext) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 17062);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        /**
         * With no required fields, build never throws for missing values; absent scalars reach the
         * constructor as null.
         */
        public NewFriendMessageNotify build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17063);
            if (proxy.isSupported) {
                return (NewFriendMessageNotify) proxy.result;
            }
            return new NewFriendMessageNotify(this.message_type, this.from_id, this.to_id, this.content, this.ext, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NewFriendMessageNotify extends ProtoAdapter<NewFriendMessageNotify> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Map adapter built once per adapter instance and shared by encodedSize, encode and decode
         * for tag 5.
         */
        private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_NewFriendMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, NewFriendMessageNotify.class);
        }

        public int encodedSize(NewFriendMessageNotify newFriendMessageNotify) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newFriendMessageNotify}, this, changeQuickRedirect, false, 17064);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            // In Wire, encodedSizeWithTag yields 0 for a null value, so unset scalars add nothing
            // to the total, matching encode, which skips them.
            return FriendMessageType.ADAPTER.encodedSizeWithTag(1, newFriendMessageNotify.message_type) + ProtoAdapter.INT64.encodedSizeWithTag(2, newFriendMessageNotify.from_id) + ProtoAdapter.INT64.encodedSizeWithTag(3, newFriendMessageNotify.to_id) + ProtoAdapter.STRING.encodedSizeWithTag(4, newFriendMessageNotify.content) + this.ext.encodedSizeWithTag(5, newFriendMessageNotify.ext) + newFriendMessageNotify.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, NewFriendMessageNotify newFriendMessageNotify) throws IOException {
            if (!PatchProxy.proxy(new Object[]{protoWriter, newFriendMessageNotify}, this, changeQuickRedirect, false, 17065).isSupported) {
                FriendMessageType.ADAPTER.encodeWithTag(protoWriter, 1, newFriendMessageNotify.message_type);
                ProtoAdapter.INT64.encodeWithTag(protoWriter, 2, newFriendMessageNotify.from_id);
                ProtoAdapter.INT64.encodeWithTag(protoWriter, 3, newFriendMessageNotify.to_id);
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, newFriendMessageNotify.content);
                // Writes one length-delimited entry per map pair under tag 5, after the scalar
                // fields and before the unknown bytes.
                this.ext.encodeWithTag(protoWriter, 5, newFriendMessageNotify.ext);
                protoWriter.writeBytes(newFriendMessageNotify.unknownFields());
            }
        }

        public NewFriendMessageNotify decode(ProtoReader protoReader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{protoReader}, this, changeQuickRedirect, false, 17066);
            if (proxy.isSupported) {
                return (NewFriendMessageNotify) proxy.result;
            }
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    // A number with no FriendMessageType constant raises
                    // EnumConstantNotFoundException. The raw number is then stored as a VARINT
                    // unknown field under tag 1, so re-encoding keeps it, and message_type stays
                    // as it was.
                    try {
                        builder.message_type(FriendMessageType.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                } else if (nextTag == 2) {
                    builder.from_id(ProtoAdapter.INT64.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.to_id(ProtoAdapter.INT64.decode(protoReader));
                } else if (nextTag == 4) {
                    builder.content(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 5) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-5 record decodes into a small map that putAll merges in. When a key
                    // repeats, the value read last wins.
                    builder.ext.putAll(this.ext.decode(protoReader));
                }
            }
        }

        /**
         * No field here is marked redacted, so only the unknown fields are removed and every known
         * value is kept.
         */
        public NewFriendMessageNotify redact(NewFriendMessageNotify newFriendMessageNotify) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newFriendMessageNotify}, this, changeQuickRedirect, false, 17067);
            if (proxy.isSupported) {
                return (NewFriendMessageNotify) proxy.result;
            }
            Builder newBuilder = newFriendMessageNotify.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Builds a message that carries no unknown fields.
     */
    public NewFriendMessageNotify(FriendMessageType messageType, Long fromId, Long toId, String content, Map<String, String> ext) {
        this(messageType, fromId, toId, content, ext, ByteString.EMPTY);
    }

    public NewFriendMessageNotify(FriendMessageType messageType, Long fromId, Long toId, String content, Map<String, String> ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.message_type = messageType;
        this.from_id = fromId;
        this.to_id = toId;
        this.content = content;
        // Scalars are stored as given, including null; ext becomes an immutable copy that later
        // builder edits cannot change.
        this.ext = Internal.immutableCopyOf("ext", ext);
    }

    public Builder newBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17071);
        if (proxy.isSupported) {
            return (Builder) proxy.result;
        }
        Builder builder = new Builder();
        builder.message_type = this.message_type;
        builder.from_id = this.from_id;
        builder.to_id = this.to_id;
        builder.content = this.content;
        // Mutable copy, so putting entries into the builder's map leaves this message untouched.
        builder.ext = Internal.copyOf("ext", this.ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17069);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NewFriendMessageNotify)) {
            return false;
        }
        NewFriendMessageNotify newFriendMessageNotify = (NewFriendMessageNotify) obj;
        // Internal.equals treats two nulls as equal and one null as unequal. ext is compared
        // directly because the constructor always sets it through immutableCopyOf.
        if (!(unknownFields().equals(newFriendMessageNotify.unknownFields()) && Internal.equals(this.message_type, newFriendMessageNotify.message_type) && Internal.equals(this.from_id, newFriendMessageNotify.from_id) && Internal.equals(this.to_id, newFriendMessageNotify.to_id) && Internal.equals(this.content, newFriendMessageNotify.content) && this.ext.equals(newFriendMessageNotify.ext))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17068);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Each null scalar contributes 0, and the running value is multiplied by 37 once more
        // before the ext hash is added next. For example, scalar hashes a, b, c, d give
        // ((((u*37+a)*37+b)*37+c)*37+d)*37 before ext.
        int hashCode = ((((((((unknownFields().hashCode() * 37) + (this.message_type != null ? this.message_type.hashCode() : 0)) * 37) + (this.from_id != null ? this.from_id.hashCode() : 0)) * 37) + (this.to_id != null ? this.to_id.hashCode() : 0)) * 37) + (this.content != null ? this.content.hashCode() : 0)) * 37;
        hashCode += this.ext.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17070);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only non-null scalars and a non-empty ext are printed, each prefixed with ", ".
        StringBuilder sb = new StringBuilder();
        if (this.message_type != null) {
            sb.append(", message_type=");
            sb.append(this.message_type);
        }
        if (this.from_id != null) {
            sb.append(", from_id=");
            sb.append(this.from_id);
        }
        if (this.to_id != null) {
            sb.append(", to_id=");
            sb.append(this.to_id);
        }
        if (this.content != null) {
            sb.append(", content=");
            sb.append(this.content);
        }
        if (this.ext != null && !this.ext.isEmpty()) {
            sb.append(", ext=");
            sb.append(this.ext);
        }
        // If nothing was appended the buffer is empty; replace clamps the end index to the length,
        // so the result is "NewFriendMessageNotify{}".
        StringBuilder replace = sb.replace(0, 2, "NewFriendMessageNotify{");
        replace.append('}');
        return replace.toString();
    }
}
