package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * An upload token, its access key and the upload hosts.
 */
public final class GetUploadTokenResponseBody extends Message<GetUploadTokenResponseBody, GetUploadTokenResponseBody.Builder> {
    public static final ProtoAdapter<GetUploadTokenResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetUploadTokenResponseBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("token")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String token;
    @SerializedName("access_key")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String access_key;
    @SerializedName("hosts")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 3)
    public final List<String> hosts;

    public GetUploadTokenResponseBody(String token, String access_key, List<String> hosts) {
        this(token, access_key, hosts, ByteString.EMPTY);
    }

    public GetUploadTokenResponseBody(String token, String access_key, List<String> hosts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token = token;
        this.access_key = access_key;
        this.hosts = Internal.immutableCopyOf("hosts", hosts);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.token = token;
        builder.access_key = access_key;
        builder.hosts = Internal.copyOf("hosts", hosts);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetUploadTokenResponseBody, Builder> {
        public String token;
        public String access_key;
        public List<String> hosts = Internal.newMutableList();

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder access_key(String access_key) {
            this.access_key = access_key;
            return this;
        }

        public Builder hosts(List<String> hosts) {
            Internal.checkElementsNotNull(hosts);
            this.hosts = hosts;
            return this;
        }

        @Override
        public GetUploadTokenResponseBody build() {
            return new GetUploadTokenResponseBody(token, access_key, hosts, super.buildUnknownFields());
        }
    }
}
