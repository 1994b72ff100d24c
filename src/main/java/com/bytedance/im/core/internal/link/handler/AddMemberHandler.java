/*
 * Sends a request to add participants to a conversation and, once the server accepts it, writes
 * the new members into local storage. Each add overload checks its input and passes it to
 * doRealRequest, which builds the protocol body and sends the conversation id and participant list
 * along as request params. handleResponse reads those params back. On failure it reports an error,
 * runs doneCall and logs a metric. On success a background Task drops the failed participants, may
 * create a local conversation row, stores the members and raises the member count. Its callback
 * then delivers the members, notifies ConversationManager, logs a metric and runs doneCall. The
 * shortId field is state shared between the add overloads that set it and the task that reads it.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.ClientConstants;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.ConversationAddParticipantsRequestBody;
import com.bytedance.im.core.proto.ConversationAddParticipantsResponseBody;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SecUidPair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉人入群
 */
public final class AddMemberHandler extends IMBaseHandler<List<Member>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays -1 until an overload that takes a shortId sets it. The response task creates a local
     * conversation only when this value is above zero.
     */
    private long shortId = -1;

    AddMemberHandler() {
        super(IMCMD.ADD_CONVERSATION_PARTICIPANTS.getValue());
    }

    AddMemberHandler(Callback2<List<Member>> callback) {
        super(IMCMD.ADD_CONVERSATION_PARTICIPANTS.getValue(), callback);
    }

    /**
     * True only when the response body, its add-participants body and that body's status are all
     * non-null and the status equals OP_SUCCEED. A missing level counts as failure instead of
     * throwing.
     */
    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38198);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !(item.getResponse().body == null ||
                item.getResponse().body.conversation_add_participants_body == null ||
                item.getResponse().body.conversation_add_participants_body.status == null) &&
                item.getResponse().body.conversation_add_participants_body.status ==
                        ConversationOperationStatus.OP_SUCCEED.getValue();
    }

    @Override
    public void handleResponse(final RequestItem item, final Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{item, doneCall}, this, changeQuickRedirect, false, 38197).isSupported) {
            return;
        }
        // Both the transport result (item.isSuccess) and the server's operation status must
        // succeed, otherwise the error path runs.
        int status = item.isSuccess()  && isSuccess(item) ? 1 : 0;
        // The indices match the Object[] built in doRealRequest: index 0 is the conversation id
        // and index 1 is the participant list. Changing the order in one place breaks the other.
        final String conversationId = (String) item.getParams()[0];
        final List<Long> needAddIds = (List<Long>) item.getParams()[1];
        final int totalCount = needAddIds.size();
        if (status != 1) {
            callbackError(item);
            doneCall.run();
            // 拉人入群失败
            MetricLogger.newEvent(item,false)
                    .put("conversation_id", conversationId)
                    .put("total_count",totalCount)
                    .report();
            return;
        }
        // Not null here, because isSuccess already checked every level of the body.
        final ConversationAddParticipantsResponseBody body = item.getResponse().body.conversation_add_participants_body;
        Task.execute(new ITaskRunnable<Pair<Conversation, List<Member>>>() {

            @Override
            public Pair<Conversation, List<Member>> onRun() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38194);
                if (result.isSupported) {
                    return (Pair<Conversation, List<Member>>) result.result;
                }
                // Failed ids are removed in place from the list read from params. Example:
                // requested [1, 2, 3] with failed [2] leaves [1, 3], so two members are stored and
                // the count later grows by 2.
                if (body.failed_participants != null) {
                    needAddIds.removeAll(body.failed_participants);
                }
                // The largest existing member order in this conversation is passed to
                // ConvertUtils.convert together with the surviving ids and the uid-to-sec-uid map.
                long order = IMConversationMemberDao.getLargestOrder(conversationId);
                Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                // A row is created only for the shortId overloads when no cached conversation
                // exists. The local variable stays null, so the member insert below receives -1 as
                // the conversation type.
                if (shortId > 0 && conversation == null) {
                    localCreateConversation(conversationId);
                }

                IMConversationMemberDao.insertOrUpdateMember(conversationId
                        , conversation == null ? -1 : conversation.getConversationType()
                        , ConvertUtils.convert(conversationId, needAddIds, combineUidAndSecUid(body), order));
                // Reads again from the DAO rather than the manager, so a row just created by
                // localCreateConversation is found here.
                Conversation newConversation = IMConversationDao.getConversation(conversationId);
                if (newConversation != null) {
                    if (item.getResponse() != null) {
                        newConversation.setInboxType(item.getResponse().inbox_type);
                    }
                    // The count is raised by the number of surviving ids instead of being
                    // recounted from the member table.
                    newConversation.setMemberCount(newConversation.getMemberCount() + needAddIds.size());
                    IMConversationDao.updateConversation(newConversation);
                }

                // Reads back only the members just added, as stored, so the callback sees the
                // database values.
                return new Pair<Conversation, List<Member>>(newConversation,
                        IMConversationMemberDao.getMemberList(conversationId, needAddIds));
            }
        }, new ITaskCallback<Pair<Conversation, List<Member>>>() {
            @Override
            public void onCallback(Pair<Conversation, List<Member>> pair) {
                if (PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, 38195).isSupported) {
                    return;
                }
                // pair.first is null when the DAO has no row for this id. The conversation update
                // is then skipped, but members are still delivered and broadcast.
                if (pair.first != null) {
                    ConversationManager.getInstance().onUpdateConversation(pair.first, 1);
                }
                callbackResult(pair.second, item);
                //会话成员刷新
                ConversationManager.getInstance().onUpdateMembers(pair.second);
                // 拉人入群成功
                MetricLogger.newEvent(item,true)
                        .put("conversation_id", conversationId)
                        .put("total_count",totalCount)
                        .put("count",pair.second.size())
                        .report();
                // doneCall runs last, after the result callback, the member broadcast and the
                // metric.
                doneCall.run();
            }
        });
    }

    /**
     * Inserts a minimal row carrying the id, the shortId field, type DEFAULT_ST and member flag
     * true, so the members inserted next have a conversation to belong to.
     */
    private void localCreateConversation(String conversationId) {
        if (PatchProxy.proxy(new Object[]{conversationId}, this, changeQuickRedirect, false, 38200).isSupported) {
            return;
        }
        Conversation conversation = new Conversation();
        conversation.setConversationId(conversationId);
        conversation.setConversationShortId(shortId);
        conversation.setConversationType(ClientConstants.ConversationType.DEFAULT_ST);
        conversation.setIsMember(true);
        IMConversationDao.insertConversation(conversation);
    }

    /**
     * Builds a map from sec_success_participants and returns null when the body is null or the
     * list is null or empty. Null entries and entries with a null uid are skipped. For a repeated
     * uid the later pair wins, so (7,"a"),(7,"b") gives {7="b"}.
     */
    private Map<Long, String> combineUidAndSecUid(ConversationAddParticipantsResponseBody body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 38205);
        if (result.isSupported) {
            return (Map<Long, String>) result.result;
        }
        if (body == null) {
            return null;
        }
        Map<Long, String> uidSecUidMap = null;
        List<SecUidPair> uidSecUidPairList = body.sec_success_participants;
        if (uidSecUidPairList != null && !uidSecUidPairList.isEmpty()) {
            uidSecUidMap = new HashMap<>();
            for (SecUidPair item : uidSecUidPairList) {
                if (item != null) {
                    if (item.uid == null) continue;
                    uidSecUidMap.put(item.uid, item.sec_uid);
                }
            }
        }
        return uidSecUidMap;
    }

    /**
     * Takes shortId, type and inbox type from the cached conversation. Returns -1 when there are
     * no participants or no cached conversation. This overload leaves the shortId field unchanged.
     */
    public long add(String conversationId, List<Long> participants, Map<String, String> ext, RequestCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conversationId, participants, ext, callback}, this, changeQuickRedirect, false, 38203);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (participants == null || participants.isEmpty()) {
            return -1;
        }
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation == null) {
            return -1;
        }
        return doRealRequest(conversationId, conversation.getConversationShortId(), participants, conversation.getConversationType(), conversation.getInboxType(), ext, callback);
    }

    /**
     * Sets the field, then delegates with type DEFAULT_ST, inbox type 0 and no callback.
     */
    public long add(String conversationId, long shortId, List<Long> participants, Map<String, String> ext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conversationId,shortId, participants, ext},this,changeQuickRedirect,false,38204);
        if (result.isSupported) {
            return (Long) result.result;
        }
        this.shortId = shortId;
        return add(conversationId, shortId, participants, ClientConstants.ConversationType.DEFAULT_ST, 0, ext);
    }

    /**
     * Records shortId so that handleResponse can create a local conversation, and sends without a
     * RequestCallback.
     */
    public long add(String conversationId, long shortId, List<Long> participants, int conversationType, int inboxType, Map<String, String> ext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conversationId, shortId, participants,conversationType,inboxType, ext}, this, changeQuickRedirect, false, 38201);
        if (result.isSupported) {
            return (Long) result.result;
        }

        this.shortId = shortId;
        return doRealRequest(conversationId, shortId, participants, conversationType, inboxType, ext,null);
    }

    /**
     * Returns -1 for a null or empty participant list or an empty conversation id. Otherwise it
     * returns whatever sendRequest returns.
     */
    private long doRealRequest(String conversationId, long shortId, List<Long> participants,int conversationType,int inboxType,Map<String, String> ext, RequestCallback callback){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conversationId,shortId,participants,conversationType,inboxType,ext, callback}, this, changeQuickRedirect, false, 38196);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (participants == null || participants.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(conversationId)) {
            return -1;
        }
        ConversationAddParticipantsRequestBody.Builder builder = new ConversationAddParticipantsRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(shortId)
                .conversation_type(conversationType)
                .participants(participants);
        // biz_ext is set only when ext is non-null, so a null map leaves the field unset.
        if (ext != null) {
            builder.biz_ext(ext);
        }
        ConversationAddParticipantsRequestBody body = builder.build();
        RequestBody requestBody = new RequestBody.Builder()
                .conversation_add_participants_body(body)
                .build();
        // This params array is what handleResponse reads as params[0] and params[1].
        return sendRequest(inboxType, requestBody,callback, new Object[]{conversationId, participants});
    }

}
