/*
 * Models an immutable Wire protobuf message with a required search_query string (tag 1), an
 * optional int32 frag_size (tag 2), an optional scroll_id string (tag 3) and any unknown-field
 * bytes. Callers fill a Builder and call build(), which refuses to make a message without
 * search_query. The nested adapter writes fields in tag order and decodes them back through the
 * same Builder, so decoding input that never carries tag 1 fails at build(). newBuilder() copies a
 * message back into a Builder, and redact relies on it. Each overridden method first calls
 * PatchProxy.proxy, and a supported result replaces the method's own work.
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

public final class GlobalGroupSearchRequestBody extends Message<GlobalGroupSearchRequestBody, GlobalGroupSearchRequestBody.Builder> {
    public static final ProtoAdapter<GlobalGroupSearchRequestBody> ADAPTER;
    /**
     * Assigned 0 in the static block. Nothing here puts it into a null frag_size.
     */
    public static final Integer DEFAULT_FRAG_SIZE;
    public static final String DEFAULT_SCROLL_ID = "";
    public static final String DEFAULT_SEARCH_QUERY = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer frag_size;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String scroll_id;
    /**
     * Marked required: Builder.build() enforces this, and equals, hashCode and toString
     * dereference search_query without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String search_query;

    /**
     * Every field starts null. build() is the only place that checks search_query.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GlobalGroupSearchRequestBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Integer frag_size;
        public String scroll_id;
        public String search_query;

        public Builder search_query(String search_query) {
            this.search_query = search_query;
            return this;
        }

        public Builder frag_size(Integer frag_size) {
            this.frag_size = frag_size;
            return this;
        }

        public Builder scroll_id(String scroll_id) {
            this.scroll_id = scroll_id;
            return this;
        }

        @Override
        public GlobalGroupSearchRequestBody build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16709);
            if (result.isSupported) {
                return (GlobalGroupSearchRequestBody) result.result;
            }
            // A null search_query means the required field was never set, on either the caller's
            // path or the decode path.
            if (this.search_query != null) {
                return new GlobalGroupSearchRequestBody(this.search_query, this.frag_size, this.scroll_id, super.buildUnknownFields());
            }
            // Internal.missingRequiredFields returns an exception naming search_query, and that
            // exception is thrown here.
            throw Internal.missingRequiredFields(this.search_query, "search_query");
        }
    }

    private static final class ProtoAdapter_GlobalGroupSearchRequestBody extends ProtoAdapter<GlobalGroupSearchRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GlobalGroupSearchRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GlobalGroupSearchRequestBody.class);
        }

        @Override
        public int encodedSize(GlobalGroupSearchRequestBody globalGroupSearchRequestBody) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{globalGroupSearchRequestBody}, this, changeQuickRedirect, false, 16713);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // The size sums the three tagged sizes and the unknown bytes. A null frag_size or
            // scroll_id adds 0, and it must match what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, globalGroupSearchRequestBody.search_query) + ProtoAdapter.INT32.encodedSizeWithTag(2, globalGroupSearchRequestBody.frag_size) + ProtoAdapter.STRING.encodedSizeWithTag(3, globalGroupSearchRequestBody.scroll_id) + globalGroupSearchRequestBody.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GlobalGroupSearchRequestBody globalGroupSearchRequestBody) throws IOException {
            if (PatchProxy.proxy(new Object[]{protoWriter, globalGroupSearchRequestBody}, this, changeQuickRedirect, false, 16712).isSupported) {
                return;
            }
            // search_query is always written, since build() guarantees it is non-null. Null
            // optional fields write nothing.
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, globalGroupSearchRequestBody.search_query);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, globalGroupSearchRequestBody.frag_size);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, globalGroupSearchRequestBody.scroll_id);
            protoWriter.writeBytes(globalGroupSearchRequestBody.unknownFields());
        }

        @Override
        public GlobalGroupSearchRequestBody decode(ProtoReader protoReader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{protoReader}, this, changeQuickRedirect, false, 16711);
            if (result.isSupported) {
                return (GlobalGroupSearchRequestBody) result.result;
            }
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage to close this
            // message's length scope.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    // build() throws here if tag 1 never appeared in the input.
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.search_query(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.frag_size(ProtoAdapter.INT32.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    // The unknown value is kept with its tag and wire type, so it is written back
                    // on encode.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.scroll_id(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        @Override
        public GlobalGroupSearchRequestBody redact(GlobalGroupSearchRequestBody globalGroupSearchRequestBody) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{globalGroupSearchRequestBody}, this, changeQuickRedirect, false, 16710);
            if (result.isSupported) {
                return (GlobalGroupSearchRequestBody) result.result;
            }
            // No field here is redacted. Only unknown fields are dropped, and the three declared
            // fields are copied unchanged.
            Builder newBuilder = globalGroupSearchRequestBody.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    static {
        ADAPTER = new ProtoAdapter_GlobalGroupSearchRequestBody();
        // Integer.valueOf(0) supplies the boxed default used by DEFAULT_FRAG_SIZE.
        DEFAULT_FRAG_SIZE = Integer.valueOf(0);
    }

    public GlobalGroupSearchRequestBody(String search_query, Integer frag_size, String scroll_id) {
        this(search_query, frag_size, scroll_id, ByteString.EMPTY);
    }

    /**
     * Callers using this constructor directly must pass a non-null search_query, because the
     * required check lives only in Builder.build().
     */
    public GlobalGroupSearchRequestBody(String search_query, Integer frag_size, String scroll_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.search_query = search_query;
        this.frag_size = frag_size;
        this.scroll_id = scroll_id;
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16714);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        Builder builder = new Builder();
        builder.search_query = this.search_query;
        builder.frag_size = this.frag_size;
        builder.scroll_id = this.scroll_id;
        // Carrying unknown fields over means a message rebuilt from this Builder re-encodes them
        // unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 16716);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GlobalGroupSearchRequestBody)) {
            return false;
        }
        GlobalGroupSearchRequestBody globalGroupSearchRequestBody = (GlobalGroupSearchRequestBody) obj;
        // search_query is compared with a plain equals because it is required, while the optional
        // fields use the null-safe Internal.equals.
        return unknownFields().equals(globalGroupSearchRequestBody.unknownFields()) && this.search_query.equals(globalGroupSearchRequestBody.search_query) && Internal.equals(this.frag_size, globalGroupSearchRequestBody.frag_size) && Internal.equals(this.scroll_id, globalGroupSearchRequestBody.scroll_id);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16715);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed",
        // so a true hash of 0 is recomputed on every call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        // Hash steps multiply by 37 and add the next field's hash, with a null optional adding 0.
        // Example: search_query "a" (hash 97), frag_size null and scroll_id null give
        // ((U*37+97)*37+0)*37+0, where U is the unknown-fields hash.
        int hashCode = ((unknownFields().hashCode() * 37) + this.search_query.hashCode()) * 37;
        int scrollIdHash = 0;
        int hashCode2 = (hashCode + (this.frag_size != null ? this.frag_size.hashCode() : 0)) * 37;
        if (this.scroll_id != null) {
            scrollIdHash = this.scroll_id.hashCode();
        }
        int hash = hashCode2 + scrollIdHash;
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16717);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // search_query is always printed, while the optional fields appear only when non-null.
        // Example: query "abc" with frag_size 5 gives
        // "GlobalGroupSearchRequestBody{search_query=abc, frag_size=5}".
        sb.append(", search_query=");
        sb.append(this.search_query);
        if (this.frag_size != null) {
            sb.append(", frag_size=");
            sb.append(this.frag_size);
        }
        if (this.scroll_id != null) {
            sb.append(", scroll_id=");
            sb.append(this.scroll_id);
        }
        // The leading ", " from the first append is replaced by the class name and "{".
        StringBuilder replace = sb.replace(0, 2, "GlobalGroupSearchRequestBody{");
        replace.append('}');
        return replace.toString();
    }
}
