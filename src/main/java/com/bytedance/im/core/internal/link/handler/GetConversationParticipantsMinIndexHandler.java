/*
 * Asks the server for the per-participant min indexes of one conversation and passes the server's
 * index list to the callback. get looks the conversation up in ConversationManager and sends a
 * request only for a conversation that exists and is not local. The Conversation travels as
 * params[0] so handleResponse can tag its metric with the id and type. Any other case fails at
 * once through callbackError with an error item built from code -1017.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.proto.GetConversationParticipantsMinIndexV3RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ParticipantMinIndex;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

public class GetConversationParticipantsMinIndexHandler extends IMBaseHandler<List<ParticipantMinIndex>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetConversationParticipantsMinIndexHandler() {
        super(IMCMD.GET_CONVERSATION_PARTICIPANTS_MIN_INDEX_V3.getValue());
    }

    public GetConversationParticipantsMinIndexHandler(Callback2<List<ParticipantMinIndex>> callback) {
        super(IMCMD.GET_CONVERSATION_PARTICIPANTS_MIN_INDEX_V3.getValue(), callback);
    }

    @Override
    public void handleResponse(RequestItem item, Runnable callback) {
        if (PatchProxy.proxy(new Object[]{item, callback}, this, changeQuickRedirect, false, 38378).isSupported) {
            return;
        }
        // Needs both the item's own success and the presence of the min-index body.
        boolean isSuccess = item.isSuccess() && isSuccess(item);
        // The Conversation that get attached; it is read before branching so both outcomes report
        // the same tags.
        Conversation conversation = (Conversation) item.getParams()[0];
        String conversationId = conversation.getConversationId();
        if (isSuccess) {
            // 成功
            callbackResult(item.getResponse().body.participants_min_index_body.indexes);
        } else {
            // 异常
            callbackError(item);
        }
        // Reported after the callback on every response, tagged with conversation id and type.
        MetricLogger.create(item, isSuccess)
                .put("conversation_id", conversationId)
                .put("conversation_type", conversation.getConversationType())
                .report();
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38379);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Null-checks item and response too, so a missing response yields false instead of a
        // NullPointerException.
        return !(item == null
                || item.getResponse() == null
                || item.getResponse().body == null
                || item.getResponse().body.participants_min_index_body == null);
    }

    public void get(String conversationId) {
        if (PatchProxy.proxy(new Object[]{conversationId}, this, changeQuickRedirect, false, 38380).isSupported) {
            return;
        }
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // A conversation that is unknown or only local is never sent to the server.
        if (conversation != null && !conversation.isLocal()) {
            GetConversationParticipantsMinIndexV3RequestBody requestBody = new GetConversationParticipantsMinIndexV3RequestBody.Builder()
                    .conversation_short_id(conversation.getConversationShortId())
                    .conversation_type(conversation.getConversationType())
                    .conversation_id(conversation.getConversationId())
                    .build();
            RequestBody body = new RequestBody.Builder()
                    .participants_min_index_body(requestBody)
                    .build();
            // Uses the conversation's own inbox type; the whole Conversation is the single param.
            sendRequest(conversation.getInboxType(), body, null, new Object[]{conversation});
        } else {
            // Fails without a network call; no metric is reported on this path because
            // handleResponse never runs.
            callbackError(RequestItem.buildError(-1017));
        }
    }

    @Override
    public boolean forceHttp() {
        return true;
    }
}
