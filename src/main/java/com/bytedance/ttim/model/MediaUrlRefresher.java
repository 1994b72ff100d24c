package com.bytedance.ttim.model;

import android.net.Uri;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.sugar.multimedia.GetMediaUrlInfo;
import com.bytedance.im.sugar.multimedia.UploadManager;
import com.bytedance.ttim.ImChannelUtils;
import com.bytedance.ttim.ImageUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the media links of MessagePlugin's messages fresh: the IM server gives a message's
 * attachment new URLs, the message is stored and pushed to Dart as onUpdate.
 */
public class MediaUrlRefresher {

    /**
     * Messages just loaded: each one whose first attachment's URL has expired (one of
     * ImageUtils.getExpiresKeys in its query, in epoch seconds, is past) is refreshed.
     */
    public static void refreshExpired(List<Message> messages) {
        if (messages == null) {
            return;
        }
        for (Message message : messages) {
            if (isExpired(message)) {
                Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
                refresh(conversation == null ? 0 : conversation.getInboxType(), message, null);
            }
        }
    }

    /**
     * refreshMediaUrl from Dart: replies true once the message has its new URLs, else the IM
     * error.
     */
    public static void refreshMediaUrl(Integer inboxType, Message message, MethodChannel.Result result) {
        refresh(inboxType == null ? 0 : inboxType, message, result);
    }

    private static boolean isExpired(Message message) {
        List<Attachment> attachments = message.getAttachments();
        if (attachments == null || attachments.isEmpty() || attachments.get(0).getRemoteUrl() == null) {
            return false;
        }
        Uri url = Uri.parse(attachments.get(0).getRemoteUrl());
        for (String key : ImageUtils.getExpiresKeys()) {
            try {
                String expires = url.getQueryParameter(key);
                if (expires != null && Long.parseLong(expires) * 1000 < System.currentTimeMillis()) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private static void refresh(int inboxType, final Message message, final MethodChannel.Result result) {
        if (message.getAttachments() == null || message.getAttachments().isEmpty()) {
            if (result != null) {
                ImChannelUtils.replyServerError(result, "no attachment");
            }
            return;
        }
        UploadManager.inst().refreshMediaUrl(inboxType, message, new IRequestListener<GetMediaUrlInfo>() {
            @Override
            public void onSuccess(GetMediaUrlInfo info) {
                MessagePlugin.getInstance().notifyMessagesUpdated(message.getConversationId(),
                        Collections.singletonList(message));
                if (result != null) {
                    ImChannelUtils.replySuccess(result, true);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (result != null) {
                    ImChannelUtils.replyImError(result, error);
                }
            }
        });
    }
}
