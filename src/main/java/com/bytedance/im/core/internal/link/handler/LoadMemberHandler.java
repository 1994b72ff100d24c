/*
 * Fetches a conversation's member list page by page through the participants-list command and
 * replaces the stored members once the last page arrives. load sends the first request with cursor
 * 0 and marks the conversation as loading in WaitChecker. handleResponse appends each page to
 * mAllMembers, and while the server reports more it clears that mark and requests the next cursor.
 * On the last page a background task deletes the old member rows, writes the gathered list and
 * rereads the conversation; its callback then optionally pushes both to ConversationManager,
 * clears the mark and reports the list. A failed response clears the mark and reports an error.
 */
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.proto.ConversationParticipantsListRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ParticipantsPage;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class LoadMemberHandler extends IMBaseHandler<List<Member>> {

    /**
     * Gathers members across every page of one load, so the final write and callback use the whole
     * list rather than only the last page.
     */
    private List<Member> mAllMembers = new ArrayList<>();

    /**
     * When false, the database is still rewritten but ConversationManager is not given the new
     * conversation or members.
     */
    private boolean mNotify;

    public LoadMemberHandler(Callback2<List<Member>> callback, boolean notify) {
        super(IMCMD.CONVERSATION_PARTICIPANTS_LIST.getValue(), callback);
        this.mNotify = notify;
    }

    public LoadMemberHandler() {
        this(null, true);
    }

    public LoadMemberHandler(Callback2<List<Member>> callback) {
        this(callback, true);
    }

    @Override
    public void handleResponse(final RequestItem item, final Runnable doneCall) {
        // isSuccess checks that body, conversation_participants_body and participants_page are all
        // non-null, which the next line needs.
        if (item.isSuccess() && isSuccess(item)) {
            ParticipantsPage participants_page = item.getResponse().body.conversation_participants_body.participants_page;

            // load builds params as {conversationId, cursor}, so index 0 is the conversation id.
            final String conversationId = (String) item.getParams()[0];

            List<Member> list = ConvertUtils.convert(conversationId, participants_page.participants);
            mAllMembers.addAll(list);

            if (participants_page.has_more) {
                // The mark must be cleared first, or the hasGettingMember check in load would
                // return -1 and the next page would never be requested.
                WaitChecker.removeGettingMember(conversationId);
                // Passing the same callback on lets every later page report through it.
                load(conversationId, participants_page.cursor, item.getCallback());
            } else {
                Task.execute(new ITaskRunnable<Pair<Conversation, List<Member>>>() {

                    @Override
                    public Pair<Conversation, List<Member>> onRun() {
                        // 先删除老的member
                        // 再更新新的member
                        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                        // Deleting before inserting leaves the table holding exactly the gathered
                        // members, so members absent from the new pages are dropped.
                        IMConversationMemberDao.deleteConversation(conversationId);
                        IMConversationMemberDao.insertOrUpdateMember(conversationId,
                                conversation == null ? -1 : conversation.getConversationType(), mAllMembers);
                        // Reread from the database after the member write so the returned
                        // conversation reflects what is stored.
                        conversation = IMConversationDao.getConversation(conversationId);
                        return new Pair<>(conversation, mAllMembers);
                    }
                }, new ITaskCallback<Pair<Conversation, List<Member>>>() {
                    @Override
                    public void onCallback(Pair<Conversation, List<Member>> pair) {
                        if (mNotify) {
                            if (pair.first != null) {
                                ConversationManager.getInstance().updateConversation(pair.first, 7);
                            }
                            // An empty list skips updateMembers, yet callbackResult below still
                            // receives it.
                            if (pair.second != null && !pair.second.isEmpty()) {
                                ConversationManager.getInstance().updateMembers(conversationId, pair.second);
                            }
                        }
                        // Cleared only after the writes, so a new load for this conversation
                        // cannot start while its rows are being replaced.
                        WaitChecker.removeGettingMember(conversationId);
                        callbackResult(pair.second);
                        doneCall.run();
                        MetricLogger.create(item, true).report();
                    }
                });
            }
        } else {
            // Clearing the mark on failure lets a later load retry this conversation.
            WaitChecker.removeGettingMember((String) item.getParams()[0]);
            callbackError(item);
            doneCall.run();
            MetricLogger.create(item, false).report();
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        return item.getResponse().body == null ||
                item.getResponse().body.conversation_participants_body == null ||
                item.getResponse().body.conversation_participants_body.participants_page == null ? false : true;
    }

    /**
     * Starts from cursor 0. Returns -1 without sending when a load for the conversation is already
     * running or ConversationManager does not know it; otherwise returns the value of sendRequest.
     */
    public long load(String conversationId, RequestCallback callback) {
        return load(conversationId, 0L, callback);
    }

    private long load(String conversationId, long cursor, RequestCallback callback) {
        if (WaitChecker.hasGettingMember(conversationId)) {
            return -1L;
        }

        final Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation == null) return -1L;
        // Mark as loading only once a request is actually going out
        WaitChecker.addGettingMember(conversationId);
        ConversationParticipantsListRequestBody body = new ConversationParticipantsListRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .cursor(cursor)
                .build();
        RequestBody requestBody = new RequestBody.Builder()
                .conversation_participants_body(body).build();
        // The conversation's inbox type is passed with the body; the params array is what
        // handleResponse reads back.
        return sendRequest(conversation.getInboxType(), requestBody, callback,
                new Object[]{conversationId, Long.valueOf(cursor)});
    }

    @Override
    public boolean forceHttp() {
        // Requests for this command are sent over HTTP.
        return true;
    }
}
