/*
 * Builds and sends peer-to-peer message requests under the SEND_MESSAGE_P2P command, gated by a
 * cloud switch and a minimum interval between sends. sendP2PMessage looks up a message's
 * conversation and passes its fields to sendP2P. sendP2P checks both gates, fills a
 * SendMessageP2PRequestBody, wraps it in a RequestBody and hands it to sendRequest with a null
 * third argument. The last-send time is static, so every instance shares one throttle.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageP2PRequestBody;
import com.bytedance.im.core.proto.SendType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class P2PSendHandler extends IMBaseHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock milliseconds of the last accepted send. It starts at 0, so the first call passes
     * whenever the current time exceeds the interval.
     */
    private static long mLastSendTime;

    public P2PSendHandler() {
        super(IMCMD.SEND_MESSAGE_P2P.getValue());
    }

    public void sendP2P(int inboxType, SendType sendType, String conversationId, long conversationShortId,
                        int conversationType, List<Long> visibleUser, List<Long> invisibleUser,
                        int messageType, String content, Map<String, String> ext, String clientMsgId) {
        // When the patch proxy reports the call as supported, the rest of this body is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(inboxType), sendType, conversationId, new Long(conversationShortId), new Integer(conversationType), visibleUser, invisibleUser, new Integer(messageType), content, ext, clientMsgId}, this, changeQuickRedirect, false, 38720).isSupported) {
            return;
        }

        if (!CloudConfig.isP2PEnabled()) {
            IMLog.e("P2PSendHandler sendP2P, isP2PEnabled=false");
            return;
        }

        long now = System.currentTimeMillis();
        long p2pInterval = CloudConfig.getP2PMinInterval();
        // Example: with an interval of 1000, a last send at 5000 and now at 5600, 600 < 1000, so
        // the call is dropped with only a log line and mLastSendTime stays 5000.
        if (now - mLastSendTime < p2pInterval) {
            IMLog.e("P2PSendHandler sendP2P, interval less than :" + p2pInterval);
            return;
        }

        // Updated only after both gates pass, so dropped calls never extend the throttle window.
        mLastSendTime = now;

        SendMessageP2PRequestBody.Builder builder = new SendMessageP2PRequestBody.Builder();

        builder.send_type(sendType)
                .conversation_id(conversationId)
                .conversation_short_id(conversationShortId)
                .conversation_type(conversationType)
                .message_type(messageType)
                .content(content)
                .client_message_id(clientMsgId);

        // The user lists and ext are set only when non-null; otherwise the builder keeps its
        // defaults.
        if (visibleUser != null) {
            builder.visible_user(visibleUser);
        }

        if (invisibleUser != null) {
            builder.invisible_user(invisibleUser);
        }

        if (ext != null) {
            builder.ext(ext);
        }
        sendRequest(inboxType, new RequestBody.Builder().send_message_p2p_body(builder.build()).build(), null);
    }

    public void sendP2PMessage(Message msg, long receiver) {
        if (PatchProxy.proxy(new Object[]{msg, new Long(receiver)}, this, changeQuickRedirect, false, 38721).isSupported) {
            return;
        }

        if (msg == null) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        // The conversation supplies the inbox type, both ids and the conversation type. If it is
        // not found, the call fails with -1017.
        Conversation conversation = ConversationManager.getInstance().getConversation(msg.getConversationId());

        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        // The receiver becomes the only visible user, and the message uuid is reused as the client
        // message id.
        sendP2P(conversation.getInboxType(), SendType.BY_CONVERSATION, conversation.getConversationId(),
                conversation.getConversationShortId(), conversation.getConversationType(),
                Collections.singletonList(receiver), null, msg.getMsgType(), msg.getContent(),
                msg.getExt(), msg.getUuid());
    }

    @Override
    public boolean forceHttp() {
        return true;
    }

    @Override
    public void handleResponse(RequestItem item, Runnable responseRunnable) {
    }

    /**
     * Every item counts as successful, and handleResponse does nothing with the reply.
     */
    @Override
    public boolean isSuccess(RequestItem item) {
        return true;
    }
}
