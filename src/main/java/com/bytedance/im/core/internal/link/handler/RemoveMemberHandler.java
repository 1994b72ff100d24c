/*
 * Removes participants from a conversation on the server and mirrors the outcome locally. remove
 * sends the request with the conversation id and uid list as request parameters, and
 * handleResponse reads them back in the same order. A Task drops the uids the server lists as
 * failed, deletes the rest from the member table and lowers the stored member count. Its callback
 * then updates ConversationManager and hands the removed members to the caller. doneCall runs on
 * both branches, after the caller has been notified.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.ConversationRemoveParticipantsRequestBody;
import com.bytedance.im.core.proto.ConversationRemoveParticipantsResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RemoveMemberHandler extends IMBaseHandler<List<Member>> {

    RemoveMemberHandler() {
        super(IMCMD.REMOVE_CONVERSATION_PARTICIPANTS.getValue());
    }

    RemoveMemberHandler(Callback2<List<Member>> callback) {
        super(IMCMD.REMOVE_CONVERSATION_PARTICIPANTS.getValue(), callback);
    }

    @Override
    public void handleResponse(final RequestItem item, final Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            final String conversationId = ((String) item.getParams()[0]);
            // params[1] is the uid list given to remove. removeAll below changes this same list,
            // so later steps see only uids the server did not report as failed.
            final List<Long> needRemoveIds = ((List<Long>) item.getParams()[1]);
            final ConversationRemoveParticipantsResponseBody body = item.getResponse().body
                    .conversation_remove_participants_body;
            Task.execute(new ITaskRunnable<Pair<Conversation, List<Member>>>() {
                @Override
                public Pair<Conversation, List<Member>> onRun() {
                    // E.g. needRemoveIds [1,2,3] with failed_participants [2] leaves [1,3]. If
                    // every uid failed, the list empties and the task returns null.
                    if (body.failed_participants != null) {
                        needRemoveIds.removeAll(body.failed_participants);
                    }
                    if (needRemoveIds.size() > 0) {
                        // Member rows are read before removeMember deletes them.
                        List<Member> members = IMConversationMemberDao.getMemberList(conversationId, needRemoveIds);
                        int count = IMConversationMemberDao.removeMember(conversationId, needRemoveIds);
                        Conversation conversation = IMConversationDao.getConversation(conversationId);
                        if (conversation != null && count > 0) {
                            // count is the number of rows removeMember reports. The member count
                            // drops by it but never below zero, e.g. 5 and 2 give 3, while 1 and 3
                            // give 0.
                            conversation.setMemberCount(Math.max(0, conversation.getMemberCount() - count));
                            IMConversationDao.updateConversation(conversation);
                        }
                        // When no stored rows were found, minimal Member objects built from the
                        // uids are returned instead, so the caller still gets an entry per
                        // non-null removed uid.
                        return new Pair<>(conversation,
                                members == null || members.isEmpty()
                                        ? createCacheMemberList(conversationId, needRemoveIds) : members);
                    }
                    // null means nothing was left to remove; the callback then delivers a null
                    // result through callbackResult, not an error.
                    return null;
                }
            }, new ITaskCallback<Pair<Conversation, List<Member>>>() {
                @Override
                public void onCallback(Pair<Conversation, List<Member>> result) {
                    // The conversation update, the member hand-off to ConversationManager and the
                    // success metric happen only when the task returned a pair.
                    if (result != null) {
                        if (result.first != null) {
                            ConversationManager.getInstance().updateConversation(result.first, 8);
                        }
                        ConversationManager.getInstance().addMembers(result.second);
                        MetricLogger.create(item, true).report();
                    }
                    callbackResult(result != null ? result.second : null);
                    doneCall.run();
                }
            });
        } else {
            // On failure the caller gets the error before doneCall runs, and a failure metric is
            // reported.
            callbackError(item);
            doneCall.run();
            //上报metric
            MetricLogger.create(item, false).report();
        }
    }

    /**
     * Returns null for an empty conversation id or an empty or null list and skips null uids, e.g.
     * [7, null, 9] gives two members that hold only uid and conversation id.
     */
    private List<Member> createCacheMemberList(String conversationId, List<Long> memberIds){
        if (TextUtils.isEmpty(conversationId) || memberIds == null || memberIds.isEmpty()){
            return null;
        }
        List<Member> result = new ArrayList<>();
        for (Long memberId : memberIds){
            if (memberId == null){
                continue;
            }
            Member member = new Member();
            member.setUid(memberId);
            member.setConversationId(conversationId);
            result.add(member);
        }
        return result;
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        // Success requires a remove-participants body whose status equals OP_SUCCEED; a missing
        // body or a null status counts as failure.
        return !(item.getResponse().body == null
                || item.getResponse().body.conversation_remove_participants_body == null
                || item.getResponse().body.conversation_remove_participants_body.status == null
                || item.getResponse().body.conversation_remove_participants_body.status.intValue()
                != ConversationOperationStatus.OP_SUCCEED.getValue());
    }

    /**
     * Returns -1 without any callback for a null or empty uid list, and -1 after callbackError
     * when the conversation is not known locally. Otherwise it returns whatever sendRequest
     * returns.
     */
    public long remove(final String conversationId, List<Long> memberUids,
                      Map<String, String> bizExt, RequestCallback callback) {
        if (memberUids == null || memberUids.isEmpty()) {
            return -1;
        }
        final Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation == null) {
            callbackError(IMError.from(RequestItem.buildError(-1017)));
            return -1;
        }

        ConversationRemoveParticipantsRequestBody.Builder builder = new ConversationRemoveParticipantsRequestBody
                .Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .participants(memberUids);
        // bizExt is optional and only set on the request when given.
        if (bizExt != null) {
            builder.biz_ext(bizExt);
        }
        ConversationRemoveParticipantsRequestBody addParticipantsRequestBody = builder.build();

        RequestBody body = new RequestBody.Builder().conversation_remove_participants_body
                (addParticipantsRequestBody).build();

        // conversationId and memberUids become params[0] and params[1], the order handleResponse
        // reads them in.
        return sendRequest(conversation.getInboxType(), body, callback, conversationId, memberUids);
    }
}
