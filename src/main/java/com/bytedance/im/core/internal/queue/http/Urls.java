package com.bytedance.im.core.internal.queue.http;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.proto.IMCMD;

/**
 * The HTTP path of each command, under the httpHost of the options.
 */
public final class Urls {
    private Urls() {
    }

    /**
     * A builder with the command's URL set, or null for a command that has no HTTP path.
     */
    public static HttpRequest.Builder getUrl(int cmd) {
        String path;
        if (cmd == IMCMD.SEND_MESSAGE.getValue()) {
            path = "/v1/message/send";
        } else if (cmd == IMCMD.GET_MESSAGES_BY_USER.getValue()) {
            path = "/v1/message/get_by_user";
        } else if (cmd == IMCMD.SET_CONVERSATION_SETTING_INFO.getValue()) {
            path = "/v1/conversation/set_setting_info";
        } else if (cmd == IMCMD.GET_CONVERSATION_INFO_V2.getValue()) {
            path = "/v2/conversation/get_info";
        } else if (cmd == IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue()) {
            path = "/v1/media/get_upload_token";
        } else if (cmd == IMCMD.GET_MEDIA_URLS.getValue()) {
            path = "/v1/media/get_urls";
        } else {
            return null;
        }
        return new HttpRequest.Builder().url(IMClient.inst().getOptions().httpHost + path).path(path);
    }
}
