/*
 * Reply to an upload-token request: the token, an access key, a repeated list of upload hosts, and
 * three optional strings for a secret access key, service id and space name, under tags 1 to 6.
 * Wire encodes it by tag and Gson maps it to JSON under the SerializedName keys. Messages are
 * immutable. newBuilder copies every field and the unknown fields into a Builder, and build sends
 * them back through the seven-argument constructor.
 */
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
    @SerializedName("secret_access_key")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String secret_access_key;
    @SerializedName("service_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String service_id;
    @SerializedName("space_name")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String space_name;

    /**
     * Three-argument form that sets secret_access_key, service_id and space_name to null and uses
     * empty unknown fields. The encoding then leaves out tags 4 to 6.
     */
    public GetUploadTokenResponseBody(String token, String access_key, List<String> hosts) {
        this(token, access_key, hosts, null, null, null, ByteString.EMPTY);
    }

    public GetUploadTokenResponseBody(String token, String access_key, List<String> hosts, String secret_access_key,
                                      String service_id, String space_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token = token;
        this.access_key = access_key;
        // Only hosts needs copying, into an immutable list. A null hosts list throws here, while
        // null strings are simply stored as absent fields.
        this.hosts = Internal.immutableCopyOf("hosts", hosts);
        this.secret_access_key = secret_access_key;
        this.service_id = service_id;
        this.space_name = space_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.token = token;
        builder.access_key = access_key;
        // The builder gets its own mutable copy of hosts, so adding a host to it cannot change
        // this message.
        builder.hosts = Internal.copyOf("hosts", hosts);
        builder.secret_access_key = secret_access_key;
        builder.service_id = service_id;
        builder.space_name = space_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetUploadTokenResponseBody, Builder> {
        public String token;
        public String access_key;
        /**
         * Starts empty rather than null, so build succeeds when hosts was never set.
         */
        public List<String> hosts = Internal.newMutableList();
        public String secret_access_key;
        public String service_id;
        public String space_name;

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder access_key(String access_key) {
            this.access_key = access_key;
            return this;
        }

        public Builder hosts(List<String> hosts) {
            // Rejects a null list or a null host name at once. The list itself is kept by
            // reference and copied only when build runs.
            Internal.checkElementsNotNull(hosts);
            this.hosts = hosts;
            return this;
        }

        public Builder secret_access_key(String secret_access_key) {
            this.secret_access_key = secret_access_key;
            return this;
        }

        public Builder service_id(String service_id) {
            this.service_id = service_id;
            return this;
        }

        public Builder space_name(String space_name) {
            this.space_name = space_name;
            return this;
        }

        @Override
        public GetUploadTokenResponseBody build() {
            // Argument order must match the constructor. The last three strings share one type, so
            // a swapped pair would compile and silently mix the fields.
            return new GetUploadTokenResponseBody(token, access_key, hosts, secret_access_key, service_id, space_name,
                    super.buildUnknownFields());
        }
    }
}
