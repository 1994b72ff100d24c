/*
 * Holds the payload of a Request as an immutable Wire protobuf message with six optional nested
 * fields, one per kind of request. Nothing here checks how many are set: the constructors store
 * every argument as given, and decoding leaves each field that is absent from the bytes null.
 * Callers set the one they need through Builder and build(), and readers test the fields for null
 * to find the payload. The widely spaced tag numbers are the wire field numbers and are fixed by
 * the format, not by their order in the class.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Union of request bodies; the one set matches the request's cmd.
 */
public final class RequestBody extends Message<RequestBody, RequestBody.Builder> {
    public static final ProtoAdapter<RequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(RequestBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("send_message_body")
    @WireField(adapter = "com.bytedance.im.core.proto.SendMessageRequestBody#ADAPTER", tag = 100)
    public final SendMessageRequestBody send_message_body;
    @SerializedName("messages_per_user_body")
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesPerUserRequestBody#ADAPTER", tag = 200)
    public final MessagesPerUserRequestBody messages_per_user_body;
    /**
     * Uses ConversationSettingInfo directly rather than a request-specific wrapper; ResponseBody
     * uses the same type under the same tag 605.
     */
    @SerializedName("set_conversation_setting_info_body")
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationSettingInfo#ADAPTER", tag = 605)
    public final ConversationSettingInfo set_conversation_setting_info_body;
    @SerializedName("get_conversation_info_v2_body")
    @WireField(adapter = "com.bytedance.im.core.proto.GetConversationInfoV2RequestBody#ADAPTER", tag = 610)
    public final GetConversationInfoV2RequestBody get_conversation_info_v2_body;
    @SerializedName("get_upload_token_body")
    @WireField(adapter = "com.bytedance.im.core.proto.GetUploadTokenRequestBody#ADAPTER", tag = 2003)
    public final GetUploadTokenRequestBody get_upload_token_body;
    @SerializedName("get_media_urls_body")
    @WireField(adapter = "com.bytedance.im.core.proto.GetMediaUrlsRequestBody#ADAPTER", tag = 2004)
    public final GetMediaUrlsRequestBody get_media_urls_body;

    /**
     * Constructor for bodies built in code, with no unknown fields.
     */
    public RequestBody(SendMessageRequestBody send_message_body, MessagesPerUserRequestBody messages_per_user_body, ConversationSettingInfo set_conversation_setting_info_body, GetConversationInfoV2RequestBody get_conversation_info_v2_body, GetUploadTokenRequestBody get_upload_token_body, GetMediaUrlsRequestBody get_media_urls_body) {
        this(send_message_body, messages_per_user_body, set_conversation_setting_info_body, get_conversation_info_v2_body, get_upload_token_body, get_media_urls_body, ByteString.EMPTY);
    }

    /**
     * Used by build(); unknown fields gathered while decoding reach this constructor through the
     * builder.
     */
    public RequestBody(SendMessageRequestBody send_message_body, MessagesPerUserRequestBody messages_per_user_body, ConversationSettingInfo set_conversation_setting_info_body, GetConversationInfoV2RequestBody get_conversation_info_v2_body, GetUploadTokenRequestBody get_upload_token_body, GetMediaUrlsRequestBody get_media_urls_body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.send_message_body = send_message_body;
        this.messages_per_user_body = messages_per_user_body;
        this.set_conversation_setting_info_body = set_conversation_setting_info_body;
        this.get_conversation_info_v2_body = get_conversation_info_v2_body;
        this.get_upload_token_body = get_upload_token_body;
        this.get_media_urls_body = get_media_urls_body;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.send_message_body = send_message_body;
        builder.messages_per_user_body = messages_per_user_body;
        builder.set_conversation_setting_info_body = set_conversation_setting_info_body;
        builder.get_conversation_info_v2_body = get_conversation_info_v2_body;
        builder.get_upload_token_body = get_upload_token_body;
        builder.get_media_urls_body = get_media_urls_body;
        // Keeps undeclared fields, such as a body kind this class does not list, so they are
        // written back when the message is re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Each setter only stores its argument, so setting a second body does not clear the first, and
     * both would be encoded.
     */
    public static final class Builder extends Message.Builder<RequestBody, Builder> {
        public SendMessageRequestBody send_message_body;
        public MessagesPerUserRequestBody messages_per_user_body;
        public ConversationSettingInfo set_conversation_setting_info_body;
        public GetConversationInfoV2RequestBody get_conversation_info_v2_body;
        public GetUploadTokenRequestBody get_upload_token_body;
        public GetMediaUrlsRequestBody get_media_urls_body;

        public Builder send_message_body(SendMessageRequestBody send_message_body) {
            this.send_message_body = send_message_body;
            return this;
        }

        public Builder messages_per_user_body(MessagesPerUserRequestBody messages_per_user_body) {
            this.messages_per_user_body = messages_per_user_body;
            return this;
        }

        public Builder set_conversation_setting_info_body(ConversationSettingInfo set_conversation_setting_info_body) {
            this.set_conversation_setting_info_body = set_conversation_setting_info_body;
            return this;
        }

        public Builder get_conversation_info_v2_body(GetConversationInfoV2RequestBody get_conversation_info_v2_body) {
            this.get_conversation_info_v2_body = get_conversation_info_v2_body;
            return this;
        }

        public Builder get_upload_token_body(GetUploadTokenRequestBody get_upload_token_body) {
            this.get_upload_token_body = get_upload_token_body;
            return this;
        }

        public Builder get_media_urls_body(GetMediaUrlsRequestBody get_media_urls_body) {
            this.get_media_urls_body = get_media_urls_body;
            return this;
        }

        @Override
        public RequestBody build() {
            // Passes all six fields, set or not, together with the collected unknown fields.
            return new RequestBody(send_message_body, messages_per_user_body, set_conversation_setting_info_body, get_conversation_info_v2_body, get_upload_token_body, get_media_urls_body, super.buildUnknownFields());
        }
    }
}
