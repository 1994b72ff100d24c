/*
 * Holds the payload of a Response as an immutable Wire protobuf message with seven optional nested
 * fields. Six of them sit at the same tags as RequestBody's fields: 100, 200, 605, 610, 2003 and
 * 2004. has_new_message_notify at tag 500 carries a NewMessageNotify and has no counterpart in
 * RequestBody. Decoding leaves any field whose tag is missing from the bytes null, so readers find
 * the payload by testing the fields for null, and nothing here checks how many are set.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Union of response bodies; the one set matches the response's cmd.
 */
public final class ResponseBody extends Message<ResponseBody, ResponseBody.Builder> {
    public static final ProtoAdapter<ResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ResponseBody.class);
    private static final long serialVersionUID = 0;

    /**
     * Tag numbers match RequestBody for each body of the same name, so a reply body sits under the
     * same field number as its request body.
     */
    @SerializedName("send_message_body")
    @WireField(adapter = "com.bytedance.im.core.proto.SendMessageResponseBody#ADAPTER", tag = 100)
    public final SendMessageResponseBody send_message_body;
    @SerializedName("messages_per_user_body")
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesPerUserResponseBody#ADAPTER", tag = 200)
    public final MessagesPerUserResponseBody messages_per_user_body;
    /**
     * This field holds a NewMessageNotify, whose own message field holds the pushed MessageBody.
     */
    @SerializedName("has_new_message_notify")
    @WireField(adapter = "com.bytedance.im.core.proto.NewMessageNotify#ADAPTER", tag = 500)
    public final NewMessageNotify has_new_message_notify;
    /**
     * Same type and tag 605 as in RequestBody, so one ConversationSettingInfo class serves both
     * directions.
     */
    @SerializedName("set_conversation_setting_info_body")
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationSettingInfo#ADAPTER", tag = 605)
    public final ConversationSettingInfo set_conversation_setting_info_body;
    @SerializedName("get_conversation_info_v2_body")
    @WireField(adapter = "com.bytedance.im.core.proto.GetConversationInfoV2ResponseBody#ADAPTER", tag = 610)
    public final GetConversationInfoV2ResponseBody get_conversation_info_v2_body;
    @SerializedName("get_upload_token_body")
    @WireField(adapter = "com.bytedance.im.core.proto.GetUploadTokenResponseBody#ADAPTER", tag = 2003)
    public final GetUploadTokenResponseBody get_upload_token_body;
    @SerializedName("get_media_urls_body")
    @WireField(adapter = "com.bytedance.im.core.proto.GetMediaUrlsResponseBody#ADAPTER", tag = 2004)
    public final GetMediaUrlsResponseBody get_media_urls_body;

    /**
     * Constructor for bodies built in code, with no unknown fields.
     */
    public ResponseBody(SendMessageResponseBody send_message_body, MessagesPerUserResponseBody messages_per_user_body, NewMessageNotify has_new_message_notify, ConversationSettingInfo set_conversation_setting_info_body, GetConversationInfoV2ResponseBody get_conversation_info_v2_body, GetUploadTokenResponseBody get_upload_token_body, GetMediaUrlsResponseBody get_media_urls_body) {
        this(send_message_body, messages_per_user_body, has_new_message_notify, set_conversation_setting_info_body, get_conversation_info_v2_body, get_upload_token_body, get_media_urls_body, ByteString.EMPTY);
    }

    /**
     * Stores each nested message by reference, as given, and hands the unknown fields to Message
     * for re-encoding.
     */
    public ResponseBody(SendMessageResponseBody send_message_body, MessagesPerUserResponseBody messages_per_user_body, NewMessageNotify has_new_message_notify, ConversationSettingInfo set_conversation_setting_info_body, GetConversationInfoV2ResponseBody get_conversation_info_v2_body, GetUploadTokenResponseBody get_upload_token_body, GetMediaUrlsResponseBody get_media_urls_body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.send_message_body = send_message_body;
        this.messages_per_user_body = messages_per_user_body;
        this.has_new_message_notify = has_new_message_notify;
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
        builder.has_new_message_notify = has_new_message_notify;
        builder.set_conversation_setting_info_body = set_conversation_setting_info_body;
        builder.get_conversation_info_v2_body = get_conversation_info_v2_body;
        builder.get_upload_token_body = get_upload_token_body;
        builder.get_media_urls_body = get_media_urls_body;
        // Keeps undeclared fields, such as a payload kind this class does not list, so re-encoding
        // writes them back.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Each setter only stores its argument, so setting one body leaves the others as they were.
     */
    public static final class Builder extends Message.Builder<ResponseBody, Builder> {
        public SendMessageResponseBody send_message_body;
        public MessagesPerUserResponseBody messages_per_user_body;
        public NewMessageNotify has_new_message_notify;
        public ConversationSettingInfo set_conversation_setting_info_body;
        public GetConversationInfoV2ResponseBody get_conversation_info_v2_body;
        public GetUploadTokenResponseBody get_upload_token_body;
        public GetMediaUrlsResponseBody get_media_urls_body;

        public Builder send_message_body(SendMessageResponseBody send_message_body) {
            this.send_message_body = send_message_body;
            return this;
        }

        public Builder messages_per_user_body(MessagesPerUserResponseBody messages_per_user_body) {
            this.messages_per_user_body = messages_per_user_body;
            return this;
        }

        /**
         * Setting this on a builder that already has a reply body does not clear that body, and
         * both would be encoded.
         */
        public Builder has_new_message_notify(NewMessageNotify has_new_message_notify) {
            this.has_new_message_notify = has_new_message_notify;
            return this;
        }

        public Builder set_conversation_setting_info_body(ConversationSettingInfo set_conversation_setting_info_body) {
            this.set_conversation_setting_info_body = set_conversation_setting_info_body;
            return this;
        }

        public Builder get_conversation_info_v2_body(GetConversationInfoV2ResponseBody get_conversation_info_v2_body) {
            this.get_conversation_info_v2_body = get_conversation_info_v2_body;
            return this;
        }

        public Builder get_upload_token_body(GetUploadTokenResponseBody get_upload_token_body) {
            this.get_upload_token_body = get_upload_token_body;
            return this;
        }

        public Builder get_media_urls_body(GetMediaUrlsResponseBody get_media_urls_body) {
            this.get_media_urls_body = get_media_urls_body;
            return this;
        }

        @Override
        public ResponseBody build() {
            // All seven fields go to the constructor whether set or not, and unset ones stay null.
            return new ResponseBody(send_message_body, messages_per_user_body, has_new_message_notify, set_conversation_setting_info_body, get_conversation_info_v2_body, get_upload_token_body, get_media_urls_body, super.buildUnknownFields());
        }
    }
}
