/*
 * Upserts the ext map of a conversation's core info and mirrors the server's answer locally.
 * upsertCoreExt sends the map under UPSERT_CONVERSATION_CORE_EXT_INFO with the conversation id as
 * the only request parameter, and handleResponse reads that id back. On a valid reply, a Task
 * converts the returned ConversationCoreInfo, attaches it to the conversation loaded from the
 * database and stores it. The Task's callback then notifies ConversationManager, reports the
 * conversation and logs a metric, or reports an error when no conversation row was found. doneCall
 * runs last on every path.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationCoreDao;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.proto.ConversationCoreInfo;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UpsertConversationCoreExtInfoRequestBody;

import java.util.Map;

public final class UpsertConversationCoreExtHandler extends IMBaseHandler<Conversation> {
    /**
     * Hook read by every PatchProxy.proxy call in this class; a supported result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    UpsertConversationCoreExtHandler() {
        super(IMCMD.UPSERT_CONVERSATION_CORE_EXT_INFO.getValue());
    }

    UpsertConversationCoreExtHandler(Callback2<Conversation> callback) {
        super(IMCMD.UPSERT_CONVERSATION_CORE_EXT_INFO.getValue(), callback);
    }

    @Override
    public void handleResponse(final RequestItem requestItem, final Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{requestItem, doneCall}, this, changeQuickRedirect, false, 38824).isSupported) return;

        // Set by upsertCoreExt through new Object[]{conversationId}, so index 0 holds the id.
        final String conversationId = (String) requestItem.getParams()[0];

        // isSuccess also ensures core_info is non-null before it is read below.
        if (requestItem.isSuccess() && isSuccess(requestItem)) {
            final ConversationCoreInfo coreInfo = requestItem.getResponse().body.upsert_conversation_core_ext_info_body.core_info;
            Task.execute(new ITaskRunnable<Conversation>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Conversation onRun() {
                    PatchProxyResult patchProxyResult;
                    if (!(patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38821)).isSupported) {
                        Conversation conversation = IMConversationDao.getConversation(conversationId);
                        // The conversion gets the conversation id and null as its second argument;
                        // the result is attached only when the row exists.
                        com.bytedance.im.core.model.ConversationCoreInfo coreInfo1 = ConvertUtils.convert(conversationId, null, coreInfo);
                        if (conversation != null) {
                            conversation.setCoreInfo(coreInfo1);
                        }
                        // Stored even when no conversation row was found; only the returned
                        // conversation decides success or error.
                        IMConversationCoreDao.insertOrUpdate(coreInfo1);
                        return conversation;
                    }
                    return (Conversation) patchProxyResult.result;
                }
            }, new ITaskCallback<Conversation>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(Conversation conversation) {
                    if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 38822).isSupported) {
                        return;
                    }
                    // ConversationManager.onUpdateConversation, called with the argument 5, runs
                    // before callbackResult, and the success metric is logged last.
                    if (conversation != null) {
                        ConversationManager.getInstance().onUpdateConversation(conversation, 5);
                        UpsertConversationCoreExtHandler.this.callbackResult(conversation);
                        MetricLogger.create(requestItem, true).put("conversation_id", conversationId).report();
                    } else {
                        // No conversation row in onRun leads to an error built from -1015, with no
                        // metric logged.
                        UpsertConversationCoreExtHandler.this.callbackError(RequestItem.buildError(-1015));
                    }
                    doneCall.run();
                }
            });
        } else {
            // On failure callbackError and doneCall run first, and the failure metric is logged
            // after them.
            callbackError(requestItem);
            doneCall.run();
            MetricLogger.create(requestItem, false).put("conversation_id", conversationId).report();
        }
    }

    /**
     * True only when the body, the core sub-body and its status are present, the status equals
     * OP_SUCCEED, and core_info is non-null; for example, status OP_SUCCEED with no core_info
     * gives false, and handleResponse takes the error path.
     */
    @Override
    public boolean isSuccess(RequestItem requestItem) {
        PatchProxyResult patchProxyResult;
        if (!(patchProxyResult = PatchProxy.proxy(new Object[]{requestItem}, this, changeQuickRedirect, false, 38825)).isSupported)
            return !(requestItem.getResponse().body == null || requestItem.getResponse().body.upsert_conversation_core_ext_info_body == null || requestItem.getResponse().body.upsert_conversation_core_ext_info_body.status == null || requestItem.getResponse().body.upsert_conversation_core_ext_info_body.status.intValue() != ConversationOperationStatus.OP_SUCCEED.getValue() || requestItem.getResponse().body.upsert_conversation_core_ext_info_body.core_info == null);
        return ((Boolean) patchProxyResult.result).booleanValue();
    }

    /**
     * A null ext returns -1 and sends nothing; otherwise short id, type and inbox type come from
     * the conversation cached in ConversationManager, which is expected to hold it, and
     * sendRequest's result is returned.
     */
    public long upsertCoreExt(String conversationId, Map<String, String> ext, RequestCallback requestCallback) {
        PatchProxyResult patchProxyResult;
        if (!(patchProxyResult = PatchProxy.proxy(new Object[]{conversationId, ext, requestCallback}, this, changeQuickRedirect, false, 38823)).isSupported) {
            if (ext == null) {
                return -1L;
            }
            Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
            UpsertConversationCoreExtInfoRequestBody upsertConversationCoreExtInfoRequestBody = new UpsertConversationCoreExtInfoRequestBody.Builder().conversation_id(conversationId).conversation_short_id(conversation.getConversationShortId()).conversation_type(conversation.getConversationType()).ext(ext).build();
            RequestBody requestBody = (new RequestBody.Builder()).upsert_conversation_core_ext_info_body(upsertConversationCoreExtInfoRequestBody).build();
            return sendRequest(conversation.getInboxType(), requestBody, requestCallback, new Object[]{conversationId});
        }
        return ((Long) patchProxyResult.result).longValue();
    }
}
