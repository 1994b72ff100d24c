/*
 * Sends requests that change one participant of a conversation, either its role or its alias, and
 * applies the server's reply locally. changeRole and changeAlias build an
 * UpdateConversationParticipantRequestBody from the conversation cached in ConversationManager and
 * hand sendRequest the conversation id as the only parameter, which handleResponse later reads
 * back. On a valid reply, a Task converts the returned Participant into a Member and writes it to
 * the member table, and the Task's callback then notifies ConversationManager and reports the
 * member, or reports an error if the write failed. Each path through handleResponse ends by
 * running doneCall.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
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
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UpdateConversationParticipantRequestBody;

import java.util.Collections;
import java.util.Map;

public final class UpdateMemberHandler extends IMBaseHandler<Member> {
    /**
     * Hook passed to each PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method skips its own body and returns proxyResult.result or returns at
     * once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    UpdateMemberHandler() {
        super(IMCMD.UPDATE_CONVERSATION_PARTICIPANT.getValue());
    }

    /**
     * Same command value as the no-argument constructor, with a Callback2 handed on to the base
     * handler.
     */
    UpdateMemberHandler(Callback2<Member> callback) {
        super(IMCMD.UPDATE_CONVERSATION_PARTICIPANT.getValue(), callback);
    }

    /**
     * Splits on the outcome: on success the write is deferred to a Task and everything else
     * happens in its callback, so doneCall runs only after the write attempt; on failure the error
     * is reported at once.
     */
    @Override
    public void handleResponse(final RequestItem requestItem, final Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{requestItem, doneCall}, this, changeQuickRedirect, false, 38811).isSupported) return;
        // changeRole and changeAlias pass exactly new Object[]{conversationId} to sendRequest, so
        // the id is always at index 0 here.
        final String conversationId = (String) requestItem.getParams()[0];
        // Both checks must pass: the request's own success flag and this class's isSuccess on the
        // body, which also ensures participant is non-null before it is read on the next line.
        if (requestItem.isSuccess() && isSuccess(requestItem)) {
            final Participant part = requestItem.getResponse().body.update_conversation_participant_body.participant;

            Task.execute(new ITaskRunnable<Member>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Member onRun() {
                    PatchProxyResult proxyResult;

                    if (!(proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38809)).isSupported) {
                        Member member = ConvertUtils.convert(conversationId, part);
                        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                        // The row is stored with the cached conversation's type, or -1 when
                        // ConversationManager has no such conversation; a false return from
                        // insertOrUpdateMember makes onRun yield null, which the callback treats
                        // as failure.
                        if (!IMConversationMemberDao.insertOrUpdateMember(conversationId, (conversation == null) ? -1 : conversation.getConversationType(), Collections.singletonList(member))) {
                            return null;
                        }
                        return member;
                    }
                    return (Member) proxyResult.result;
                }
            }, new ITaskCallback<Member>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(Member member) {
                    if (PatchProxy.proxy(new Object[]{member}, this, changeQuickRedirect, false, 38810).isSupported)
                        return;

                    // A null member means the database write failed; that branch reports an error
                    // built from -3001 and logs no metric.
                    if (member != null) {
                        // ConversationManager is notified and the success metric logged before
                        // callbackResult is called.
                        ConversationManager.getInstance().onUpdateMembers(Collections.singletonList(member));
                        MetricLogger.create(requestItem, true).put("conversation_id", conversationId).report();
                        UpdateMemberHandler.this.callbackResult(member);
                    } else {
                        UpdateMemberHandler.this.callbackError(RequestItem.buildError(-3001));
                    }
                    // Runs after either branch, so doneCall fires once per successful response.
                    doneCall.run();
                }
            });
        } else {
            // On this path the failure metric is logged first, then callbackError, and doneCall
            // runs last.
            MetricLogger.create(requestItem, false).put("conversation_id", conversationId).report();
            callbackError(requestItem);
            doneCall.run();
        }
    }

    /**
     * True only when the body, the participant sub-body and its status are present, the status
     * equals OP_SUCCEED, and participant is non-null; for example, a reply with status OP_SUCCEED
     * but no participant gives false and handleResponse takes the error path. The null tests come
     * before each dereference, so status is checked before intValue() unboxes it.
     */
    @Override
    public boolean isSuccess(RequestItem requestItem) {
        PatchProxyResult proxyResult;
        if (!(proxyResult = PatchProxy.proxy(new Object[]{requestItem}, this, changeQuickRedirect, false, 38812)).isSupported)
            return !(requestItem.getResponse().body == null || requestItem.getResponse().body.update_conversation_participant_body == null || requestItem.getResponse().body.update_conversation_participant_body.status == null || requestItem.getResponse().body.update_conversation_participant_body.status.intValue() != ConversationOperationStatus.OP_SUCCEED.getValue() || requestItem.getResponse().body.update_conversation_participant_body.participant == null);
        return ((Boolean) proxyResult.result).booleanValue();
    }

    /**
     * Builds a request that sets only role for userId; short id, type and inbox type come from
     * ConversationManager's cached Conversation, so the conversation is expected to be cached.
     * Returns sendRequest's result unchanged.
     */
    public long changeRole(String conversationId, long userId, int role, Map<String, String> bizExt, RequestCallback requestCallback) {
        PatchProxyResult proxyResult;
        if ((proxyResult = PatchProxy.proxy(new Object[]{conversationId, Long.valueOf(userId), Integer.valueOf(role), bizExt, requestCallback}, this, changeQuickRedirect, false, 38814)).isSupported)
            return ((Long) proxyResult.result).longValue();
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        UpdateConversationParticipantRequestBody.Builder builder = (new UpdateConversationParticipantRequestBody.Builder()).conversation_id(conversationId).conversation_short_id(Long.valueOf(conversation.getConversationShortId())).conversation_type(Integer.valueOf(conversation.getConversationType())).user_id(Long.valueOf(userId)).role(Integer.valueOf(role));
        // biz_ext is set only when a map is given; a null map leaves the field unset.
        if (bizExt != null) builder.biz_ext(bizExt);
        UpdateConversationParticipantRequestBody updateConversationParticipantRequestBody = builder.build();
        RequestBody requestBody = (new RequestBody.Builder()).update_conversation_participant_body(updateConversationParticipantRequestBody).build();
        // The conversation id is the sole parameter so handleResponse can read it back at index 0.
        return sendRequest(conversation.getInboxType(), requestBody, requestCallback, new Object[]{conversationId});
    }

    /**
     * Same flow as changeRole, but it sets alias as passed and sets is_alias_set to true in every
     * request, whatever the alias value.
     */
    public long changeAlias(String conversationId, long userId, String alias, Map<String, String> bizExt, RequestCallback requestCallback) {
        PatchProxyResult proxyResult;
        if ((proxyResult = PatchProxy.proxy(new Object[]{conversationId, Long.valueOf(userId), alias, bizExt, requestCallback}, this, changeQuickRedirect, false, 38813)).isSupported)
            return ((Long) proxyResult.result).longValue();
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        UpdateConversationParticipantRequestBody.Builder builder = (new UpdateConversationParticipantRequestBody.Builder()).conversation_id(conversationId).conversation_short_id(Long.valueOf(conversation.getConversationShortId())).conversation_type(Integer.valueOf(conversation.getConversationType())).user_id(Long.valueOf(userId)).alias(alias).is_alias_set(Boolean.valueOf(true));
        if (bizExt != null) builder.biz_ext(bizExt);
        UpdateConversationParticipantRequestBody updateConversationParticipantRequestBody = builder.build();
        RequestBody requestBody = (new RequestBody.Builder()).update_conversation_participant_body(updateConversationParticipantRequestBody).build();
        return sendRequest(conversation.getInboxType(), requestBody, requestCallback, new Object[]{conversationId});
    }
}
