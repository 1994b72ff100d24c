/*
 * Upserts the ext map of a conversation's setting info and keeps the local copy, including whether
 * the conversation is in the box, in step with the reply. upsertSettingExt sends the map under the
 * UPSERT_CONVERSATION_SETTING_EXT_INFO command with the conversation id as the only parameter, and
 * handleResponse reads that id back. On a valid reply, updateLocal stores the returned setting in
 * a Task and moves the conversation into or out of the box when the ext carries the a:s_is_in_box
 * key. The Task's callback then reports the conversation or an error and runs doneCall.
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

public class UpsertConversationBoxSettingExtHandler extends IMBaseHandler<Conversation> {
    /**
     * Hook read by every PatchProxy.proxy call in this class; a supported result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    UpsertConversationBoxSettingExtHandler() {
        super(IMCMD.UPSERT_CONVERSATION_SETTING_EXT_INFO.getValue());
    }

    UpsertConversationBoxSettingExtHandler(Callback2<Conversation> callback) {
        super(IMCMD.UPSERT_CONVERSATION_SETTING_EXT_INFO.getValue(), callback);
    }

    @Override
    public void handleResponse(final RequestItem requestItem, final Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{requestItem, doneCall}, this, changeQuickRedirect, false, 38817).isSupported) {
            return;
        }

        // sendRequest was given new Object[]{conversationId}, so index 0 holds the id.
        final String conversationId = (String) requestItem.getParams()[0];

        // isSuccess also ensures setting_info is non-null before it is read below.
        if (requestItem.isSuccess() && isSuccess(requestItem)) {
            ConversationSettingInfo settingInfo = requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.setting_info;
            updateLocal(requestItem, doneCall, conversationId, settingInfo);
        } else {
            // On failure callbackError and doneCall run first, and the failure metric is logged
            // after them.
            callbackError(requestItem);
            doneCall.run();
            MetricLogger.create(requestItem, false).put("conversation_id", conversationId).report();
        }
    }

    /**
     * Runs the database work in a Task and finishes in its callback, so doneCall is deferred until
     * the setting write and any box change have been made.
     */
    private void updateLocal(final RequestItem requestItem, final Runnable doneCall, final String conversationId, final ConversationSettingInfo pbSettingInfo) {
        if (PatchProxy.proxy(new Object[]{requestItem, doneCall, conversationId, pbSettingInfo}, this, changeQuickRedirect, false, 38818).isSupported) {
            return;
        }

        Task.execute(new ITaskRunnable<Conversation>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Conversation onRun() {
                PatchProxyResult proxyResult;

                if (!(proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38815)).isSupported) {
                    // Loaded from the database rather than ConversationManager's cache; when no
                    // row exists the setting is still stored, but the callback reports an error.
                    Conversation conversation = IMConversationDao.getConversation(conversationId);

                    // Converted with a null first argument, then written by insertOrUpdate whether
                    // or not the conversation exists.
                    com.bytedance.im.core.model.ConversationSettingInfo settingInfo = ConvertUtils.convert((String) null, pbSettingInfo);
                    if (conversation != null) {
                        conversation.setSettingInfo(settingInfo);
                    }
                    IMConversationSettingDao.insertOrUpdate(settingInfo);
                    Map<String, String> ext = settingInfo.getExt();
                    // Without an ext map, or without the a:s_is_in_box key, the box state is left
                    // unchanged.
                    if (ext == null || ext.get("a:s_is_in_box") == null) {
                        return conversation;
                    }
                    // Both sides pass through String.valueOf, so the value must read exactly "0"
                    // or "1": "0" calls addOrRemoveConversationFromBox with 0, "1" calls it with
                    // 1, and anything else, such as "2" or " 1", changes nothing.
                    if (String.valueOf(0).equals(String.valueOf(ext.get("a:s_is_in_box")))) {
                        IMConversationDao.addOrRemoveConversationFromBox(conversationId, 0);
                    } else if (String.valueOf(1).equals(String.valueOf(ext.get("a:s_is_in_box")))) {
                        IMConversationDao.addOrRemoveConversationFromBox(conversationId, 1);
                    }
                    return conversation;
                }
                return (Conversation) proxyResult.result;
            }
        }, new ITaskCallback<Conversation>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCallback(Conversation conversation) {
                if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 38816).isSupported) {
                    return;
                }

                // A null conversation means onRun found no row and is reported as an error built
                // from -1015; on success the result callback comes before the success metric.
                if (conversation != null) {
                    UpsertConversationBoxSettingExtHandler.this.callbackResult(conversation);
                    MetricLogger.create(requestItem, true).put("conversation_id", conversationId).report();
                } else {
                    UpsertConversationBoxSettingExtHandler.this.callbackError(RequestItem.buildError(-1015));
                }
                doneCall.run();
            }
        });
    }

    /**
     * True only when the body, the upsert sub-body and its status are present, the status equals
     * OP_SUCCEED, and setting_info is non-null; each null test precedes the dereference after it,
     * so status is never unboxed while null.
     */
    @Override
    public boolean isSuccess(RequestItem requestItem) {
        PatchProxyResult proxyResult;

        return !(proxyResult = PatchProxy.proxy(new Object[]{requestItem}, this, changeQuickRedirect, false, 38819)).isSupported ? !(requestItem.getResponse().body == null ||
                requestItem.getResponse().body.upsert_conversation_setting_ext_info_body == null ||
                requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.status == null ||
                requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.status.intValue() != ConversationOperationStatus.OP_SUCCEED.getValue() ||
                requestItem.getResponse().body.upsert_conversation_setting_ext_info_body.setting_info == null) : ((Boolean) proxyResult.result).booleanValue();
    }

    /**
     * A null ext returns -1 without sending anything; an empty map is not rejected and is sent as
     * is. Otherwise short id, type and inbox type come from the cached Conversation, and
     * sendRequest's result is returned.
     */
    public long upsertSettingExt(String conversationId, Map<String, String> ext, RequestCallback requestCallback) {
        PatchProxyResult proxyResult;

        if (!(proxyResult = PatchProxy.proxy(new Object[]{conversationId, ext, requestCallback}, this, changeQuickRedirect, false, 38820)).isSupported) {
            if (ext == null) {
                return -1L;
            }
            Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
            UpsertConversationSettingExtInfoRequestBody upsertConversationSettingExtInfoRequestBody = new UpsertConversationSettingExtInfoRequestBody.Builder().conversation_id(conversationId).conversation_short_id(conversation.getConversationShortId()).conversation_type(conversation.getConversationType())
                    .ext(ext).build();
            RequestBody requestBody = (new RequestBody.Builder()).upsert_conversation_setting_ext_info_body(upsertConversationSettingExtInfoRequestBody).build();
            // The conversation id is the only parameter, which handleResponse reads back at index
            // 0.
            return sendRequest(conversation.getInboxType(), requestBody, requestCallback, new Object[]{conversationId});
        }
        return ((Long) proxyResult.result).longValue();
    }

}
