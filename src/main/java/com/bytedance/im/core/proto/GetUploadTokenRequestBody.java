/*
 * Request body asking the server for an upload token: which storage the token is for, as a
 * MediaTokenType, and a version string. Wire encodes it by tag and Gson maps it to JSON. The
 * message is immutable. newBuilder copies both fields and any unknown fields into a Builder, and
 * Builder.build rebuilds the message through the three-argument constructor.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Asks for a token to upload media with.
 */
public final class GetUploadTokenRequestBody extends Message<GetUploadTokenRequestBody, GetUploadTokenRequestBody.Builder> {
    public static final ProtoAdapter<GetUploadTokenRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetUploadTokenRequestBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("token_type")
    @WireField(adapter = "com.bytedance.im.core.proto.MediaTokenType#ADAPTER", tag = 1)
    public final MediaTokenType token_type;
    @SerializedName("vsdk_version")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String vsdk_version;

    /**
     * Two-argument form that leaves the unknown fields empty. Either field may be null, and Wire
     * then leaves it out of the encoding.
     */
    public GetUploadTokenRequestBody(MediaTokenType token_type, String vsdk_version) {
        this(token_type, vsdk_version, ByteString.EMPTY);
    }

    public GetUploadTokenRequestBody(MediaTokenType token_type, String vsdk_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token_type = token_type;
        this.vsdk_version = vsdk_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.token_type = token_type;
        builder.vsdk_version = vsdk_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetUploadTokenRequestBody, Builder> {
        public MediaTokenType token_type;
        public String vsdk_version;

        public Builder token_type(MediaTokenType token_type) {
            this.token_type = token_type;
            return this;
        }

        public Builder vsdk_version(String vsdk_version) {
            this.vsdk_version = vsdk_version;
            return this;
        }

        @Override
        public GetUploadTokenRequestBody build() {
            // Passes the unknown fields gathered by the base builder, so a request that is decoded
            // and then rebuilt keeps them.
            return new GetUploadTokenRequestBody(token_type, vsdk_version, super.buildUnknownFields());
        }
    }
}
