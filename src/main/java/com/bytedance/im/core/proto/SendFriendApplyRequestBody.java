/*
 * Represents a request body with a required 64-bit user_id (tag 1) and a string-to-string ext map
 * (tag 2), and converts it to and from the protobuf wire format through the Wire library.
 * Instances are normally made through the nested Builder, whose build() rejects a missing user_id.
 * The nested adapter writes fields in tag order and decodes them back into a Builder, keeping
 * unrecognised tags as raw unknown fields so they survive a round trip. Most methods first call
 * PatchProxy.proxy with their own numeric id and return its result instead whenever that result
 * reports isSupported.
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

public final class SendFriendApplyRequestBody extends Message<SendFriendApplyRequestBody, SendFriendApplyRequestBody.Builder> {
    /**
     * Handle passed to PatchProxy.proxy by each method of this class that calls it, together with
     * that method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared adapter handed to the superclass by every instance, so encoding and decoding any
     * instance goes through ProtoAdapter_SendFriendApplyRequestBody.
     */
    public static final ProtoAdapter<SendFriendApplyRequestBody> ADAPTER = new ProtoAdapter_SendFriendApplyRequestBody();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_USER_ID = 0L;

    /**
     * 用户 id
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long user_id;

    /**
     * 扩展字段
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final Map<String, String> ext;

    /**
     * Builds a message that has no unknown fields.
     */
    public SendFriendApplyRequestBody(Long user_id, Map<String, String> ext) {
        this(user_id, ext, ByteString.EMPTY);
    }

    /**
     * ext is stored as an immutable copy, so later changes to the caller's map, including a
     * Builder's map, do not reach this instance; user_id is stored as given, with no check here,
     * unlike in Builder.build().
     */
    public SendFriendApplyRequestBody(Long user_id, Map<String, String> ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.ext = Internal.immutableCopyOf("ext", ext);
    }

    @Override
    public Builder newBuilder() {
        // ext is copied into a new mutable map so that edits made on the Builder leave this
        // message unchanged, and unknown fields are carried over so that build() reproduces them.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17424);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        } else {
            Builder builder = new Builder();
            builder.user_id = this.user_id;
            builder.ext = Internal.copyOf("ext", this.ext);
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }
    }

    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 17426);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof SendFriendApplyRequestBody)) {
            return false;
        } else {
            SendFriendApplyRequestBody o = (SendFriendApplyRequestBody) other;
            // Unknown fields are compared first, then user_id, then ext; all three must match.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!this.user_id.equals(o.user_id) ? false : this.ext.equals(o.ext));
        }
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17425);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // The hash is cached in the inherited hashCode field, where 0 means not yet computed,
            // so a hash that really comes out as 0 is recomputed on each call; parts combine as
            // (unknown * 37 + user_id) * 37 + ext.
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + this.user_id.hashCode();
                result = result * 37 + this.ext.hashCode();
                this.hashCode = result;
            }

            return result;
        }
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17427);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(", user_id=");
            builder.append(this.user_id);
            // ext is shown only when it has at least one entry.
            if (this.ext != null && !this.ext.isEmpty()) {
                builder.append(", ext=");
                builder.append(this.ext);
            }

            // Each part was appended with a leading ", ", and those first two characters are
            // swapped for the class name and a brace: user_id 5 with an empty ext turns ",
            // user_id=5" into "SendFriendApplyRequestBody{user_id=5}".
            return builder.replace(0, 2, "SendFriendApplyRequestBody{").append('}').toString();
        }
    }

    private static final class ProtoAdapter_SendFriendApplyRequestBody extends ProtoAdapter<SendFriendApplyRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Map adapter for ext; on the wire each entry is its own length-delimited tag-2 record
         * holding a string key and a string value.
         */
        private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_SendFriendApplyRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, SendFriendApplyRequestBody.class);
        }

        public int encodedSize(SendFriendApplyRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17420);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            } else {
                // Sums each tagged field's size and the raw unknown bytes; user_id 5 with an empty
                // ext and no unknown fields gives 1 tag byte + 1 varint byte + 0 = 2.
                return ProtoAdapter.INT64.encodedSizeWithTag(1, value.user_id) + this.ext.encodedSizeWithTag(2, value.ext) + value.unknownFields().size();
            }
        }

        public void encode(ProtoWriter writer, SendFriendApplyRequestBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17421).isSupported) {
                return;
            }
            // Writes the same parts that encodedSize counts, in the same order, with unknown bytes
            // last.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_id);
            this.ext.encodeWithTag(writer, 2, value.ext);
            writer.writeBytes(value.unknownFields());
        }

        public SendFriendApplyRequestBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17422);
            if (proxyResult.isSupported) {
                return (SendFriendApplyRequestBody) proxyResult.result;
            } else {
                Builder builder = new Builder();
                // beginMessage and endMessage bracket the loop; nextTag returns -1 once this
                // message's bytes are used up, and then build() runs, throwing if no tag 1 was
                // read.
                long token = reader.beginMessage();

                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.user_id(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 2:
                            // Each tag-2 record decodes to a map with one entry, which is merged
                            // in; a key that arrives twice keeps the later value.
                            builder.ext.putAll(this.ext.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read raw according to its wire encoding and
                            // kept in the Builder, so re-encoding the result writes it back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
        }

        public SendFriendApplyRequestBody redact(SendFriendApplyRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17423);
            if (proxyResult.isSupported) {
                return (SendFriendApplyRequestBody) proxyResult.result;
            } else {
                // Only unknown fields are dropped; user_id and ext are kept because neither field
                // is marked as redacted.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Mutable staging area for one body; ext starts as an empty mutable map so that decode() can
     * putAll into it without calling a setter.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SendFriendApplyRequestBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 用户 id
         */
        public Long user_id;

        /**
         * 扩展字段
         */
        public Map<String, String> ext = Internal.newMutableMap();

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 17419);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            } else {
                // Rejects a map that holds a null key or value; the map is then kept by reference
                // until build() passes it to the constructor, which copies it.
                Internal.checkElementsNotNull(ext);
                this.ext = ext;
                return this;
            }
        }

        public SendFriendApplyRequestBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17418);
            if (proxyResult.isSupported) {
                return (SendFriendApplyRequestBody) proxyResult.result;
            } else if (this.user_id == null) {
                throw Internal.missingRequiredFields(this.user_id, "user_id");
            } else {
                return new SendFriendApplyRequestBody(this.user_id, this.ext, super.buildUnknownFields());
            }
        }
    }
}
