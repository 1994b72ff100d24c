/*
 * Upserts the ext map of a conversation's setting info and mirrors the server's reply locally.
 * upsertSettingExt sends the map under UPSERT_CONVERSATION_SETTING_EXT_INFO with the conversation
 * id as the only request parameter, and handleResponse reads that id back. On a valid reply, a
 * Task converts the returned ConversationSettingInfo, attaches it to the conversation loaded from
 * the database and stores it. The Task's callback then notifies ConversationManager and reports
 * the conversation, or reports an error when no row was found, and runs doneCall in either case.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationSettingDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.ConversationSettingInfo;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UpsertConversationSettingExtInfoRequestBody;

import java.util.Map;

public final class UpsertConversationSettingExtHandler extends IMBaseHandler<Conversation> {
    /**
     * Hook read by every PatchProxy.proxy call in this class; a supported result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    UpsertConversationSettingExtHandler() {
        super(IMCMD.UPSERT_CONVERSATION_SETTING_EXT_INFO.getValue());
    }

    UpsertConversationSettingExtHandler(Callback2<Conversation> callback) {
        super(IMCMD.UPSERT_CONVERSATION_SETTING_EXT_INFO.getValue(), callback);
    }

    @Override
    public void handleResponse(final RequestItem requestItem, final Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{requestItem, doneCall}, this, changeQuickRedirect, false, 38828).isSupported) {
            return;
        }

        // upsertSettingExt passes new Object[]{conversationId}, so index 0 holds the id.
        final String conversationId = (String) requestItem.getParams()[0];

        // isSuccess also ensures setting_info is non-null before it is read on the next line.
        if (requestItem.isSuccess() && isSuccess(requestItem)) {
            final ConversationSettingInfo settingInfo = requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.setting_info;

            Task.execute(new ITaskRunnable<Conversation>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Conversation onRun() {
                    PatchProxyResult proxyResult;

                    if (!(proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38826)).isSupported) {
                        // Loaded from the database rather than ConversationManager's cache, and
                        // may be null.
                        Conversation conversation = IMConversationDao.getConversation(conversationId);
                        // Converted with a null first argument; the setting is attached only when
                        // the conversation row exists.
                        com.bytedance.im.core.model.ConversationSettingInfo settingInfo1 = ConvertUtils.convert((String) null, settingInfo);
                        if (conversation != null) {
                            conversation.setSettingInfo(settingInfo1);
                        }
                        // Written even when no conversation row exists; the null return then turns
                        // into an error in the callback.
                        IMConversationSettingDao.insertOrUpdate(settingInfo1);
                        return conversation;
                    }
                    return (Conversation) proxyResult.result;
                }
            }, new ITaskCallback<Conversation>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(Conversation conversation) {
                    if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 38827).isSupported) {
                        return;
                    }
                    if (conversation != null) {
                        // ConversationManager.onUpdateConversation, called with the argument 5,
                        // runs before callbackResult, and the success metric is logged after both.
                        ConversationManager.getInstance().onUpdateConversation(conversation, 5);
                        UpsertConversationSettingExtHandler.this.callbackResult(conversation);
                        MetricLogger.create(requestItem, true).put("conversation_id", conversationId).report();
                    } else {
                        // No conversation row leads to an error built from -1015, with no metric
                        // logged.
                        UpsertConversationSettingExtHandler.this.callbackError(RequestItem.buildError(-1015));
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
     * True only when the body, the upsert sub-body and its status are present, the status equals
     * OP_SUCCEED, and setting_info is non-null; because of the short-circuit order, a null status
     * returns false before intValue() could unbox it.
     */
    @Override
    public boolean isSuccess(RequestItem requestItem) {
        PatchProxyResult proxyResult;
        if (!(proxyResult = PatchProxy.proxy(new Object[]{requestItem}, this, changeQuickRedirect, false, 38829)).isSupported)
            return !(requestItem.getResponse().body == null || requestItem.getResponse().body.upsert_conversation_setting_ext_info_body == null || requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.status == null || requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.status.intValue() != ConversationOperationStatus.OP_SUCCEED.getValue() || requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.setting_info == null);
        return ((Boolean) proxyResult.result).booleanValue();
    }

    /**
     * A null ext returns -1 without sending; an empty map is sent as is. Short id, type and inbox
     * type come from the cached Conversation, the id is the sole parameter for handleResponse, and
     * sendRequest's result is returned.
     */
    public long upsertSettingExt(String conversationId, Map<String, String> ext, RequestCallback requestCallback) {
        PatchProxyResult proxyResult;

        if (!(proxyResult = PatchProxy.proxy(new Object[]{conversationId, ext, requestCallback}, this, changeQuickRedirect, false, 38830)).isSupported) {
            if (ext == null) {
                return -1L;
            }
            Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
            UpsertConversationSettingExtInfoRequestBody upsertConversationSettingExtInfoRequestBody = new UpsertConversationSettingExtInfoRequestBody.Builder().conversation_id(conversationId).conversation_short_id(conversation.getConversationShortId()).conversation_type(conversation.getConversationType()).ext(ext).build();
            RequestBody requestBody = (new RequestBody.Builder()).upsert_conversation_setting_ext_info_body(upsertConversationSettingExtInfoRequestBody).build();
            return sendRequest(conversation.getInboxType(), requestBody, requestCallback, new Object[]{conversationId});
        }
        return ((Long) proxyResult.result).longValue();
    }
}
