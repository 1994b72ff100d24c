/*
 * Loads one page of conversations from the by-top listing and returns it to the listener with its
 * paging cursor. getTop sends a cursor over forced HTTP. handleResponse reads the list, the
 * has_more flag and the next cursor from the reply, then runs a Task. The Task's onRun passes each
 * entry to GetConversationInfoHandler.saveSingleConversation, and its onCallback builds the result
 * list, starts member loads where needed and calls the listener. The set of conversation ids whose
 * participant list has more pages is shared: onRun fills it and onCallback reads it.
 */
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.ListCallbackAdapter;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.ConversationsPerUserByTopV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GetTopConversationInfoListHandler extends IMBaseHandler<List<Conversation>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Without a listener, every callbackResult and callbackError call in the base class does
     * nothing, so only the metrics and the effects of saveSingleConversation remain.
     */
    GetTopConversationInfoListHandler() {
        super(IMCMD.GET_CONVERSATION_INFO_LIST_BY_TOP_V2.getValue());
    }

    GetTopConversationInfoListHandler(ListCallbackAdapter<List<Conversation>> listener) {
        super(IMCMD.GET_CONVERSATION_INFO_LIST_BY_TOP_V2.getValue(), listener);
    }

    @Override
    public void handleResponse(final RequestItem item, Runnable onCompleteTask) {
        if (PatchProxy.proxy(new Object[]{item, onCompleteTask}, this, changeQuickRedirect, false, 38452).isSupported) {
            return;
        }

        if (item.isSuccess() && isSuccess(item)) {
            // Values are read from the response before the task starts and captured as finals, so
            // both anonymous classes use the same snapshot. isSuccess has already ensured that the
            // body and the list are non-null.
            final Set<String> hasMoreMemberSet = new HashSet<>();
            final int inboxType = item.getResponse().inbox_type;
            final List<ConversationInfoV2> bodyList = item.getResponse().body.get_conversation_info_list_by_top_v2_body.conversation_info_list;
            final boolean hasMore = item.getResponse().body.get_conversation_info_list_by_top_v2_body.has_more;
            final long nextCursor = item.getResponse().body.get_conversation_info_list_by_top_v2_body.next_cursor;

            Task.execute(new ITaskRunnable<List<Pair<Conversation, Boolean>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<Pair<Conversation, Boolean>> onRun() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38450);
                    if (proxyResult.isSupported) {
                        return (List<Pair<Conversation, Boolean>>) proxyResult.result;
                    }
                    // An empty list returns null rather than an empty list. onCallback treats null
                    // and empty the same and still reports an empty page with the cursor and the
                    // has_more flag.
                    if (bodyList == null || bodyList.isEmpty()) {
                        return null;
                    }

                    List<Pair<Conversation, Boolean>> conversations = new ArrayList<>();
                    for (ConversationInfoV2 conversationInfoV2 : bodyList) {
                        // Pairs that come back null or with a null Conversation are dropped, so
                        // three entries with one failed save give a two-item list. Only kept
                        // entries can add their id to hasMoreMemberSet.
                        Pair<Conversation, Boolean> pair = GetConversationInfoHandler.saveSingleConversation(inboxType, 0, conversationInfoV2, false);
                        if (pair != null && pair.first != null) {
                            conversations.add(pair);
                            if (conversationInfoV2.first_page_participants != null &&
                                    conversationInfoV2.first_page_participants.has_more != null &&
                                    conversationInfoV2.first_page_participants.has_more) {
                                hasMoreMemberSet.add(conversationInfoV2.conversation_id);
                            }
                        }
                    }
                    return conversations;
                }
            }, new ITaskCallback<List<Pair<Conversation, Boolean>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(List<Pair<Conversation, Boolean>> conversations) {
                    if (PatchProxy.proxy(new Object[]{conversations}, this, changeQuickRedirect, false, 38451).isSupported) {
                        return;
                    }
                    List<Conversation> result = new ArrayList<Conversation>();
                    if (conversations != null && !conversations.isEmpty()) {

                        // 尝试加载有更多有成员的会话的成员信息
                        for (Pair<Conversation, Boolean> pair : conversations) {
                            result.add(pair.first);
                            // A member load starts only when the pair's Boolean flag is true and
                            // the response said the first participant page has more; either
                            // condition alone is not enough.
                            if (pair.second && hasMoreMemberSet.contains(pair.first.getConversationId())) {
                                new LoadMemberHandler().load(pair.first.getConversationId(), null);
                            }
                        }
                    }
                    // Success is reported even when no conversation was kept. The three-argument
                    // callbackResult reaches ListCallbackAdapter.onLoaded, or plain onSuccess for
                    // other listener types.
                    MetricLogger.of(item, true).report();
                    callbackResult(result, nextCursor, hasMore);
                }
            });
        } else {
            MetricLogger.of(item, false).report();
            callbackError(item);
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38453);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unlike the stranger handler, a missing conversation_info_list also counts as failure
        // here.
        if (item.getResponse().body == null || item.getResponse().body.get_conversation_info_list_by_top_v2_body == null || item.getResponse().body.get_conversation_info_list_by_top_v2_body.conversation_info_list == null) {
            return false;
        }
        return true;
    }

    public void getTop(int inboxType, long cursor) {
        if (PatchProxy.proxy(new Object[]{inboxType, cursor}, this, changeQuickRedirect, false, 38454).isSupported) {
            return;
        }
        // Only the cursor is set; the next_cursor of a reply goes to the listener as the extra
        // value of callbackResult.
        ConversationsPerUserByTopV2RequestBody body = new ConversationsPerUserByTopV2RequestBody.Builder()
                .cursor(cursor).build();

        sendRequest(inboxType, new RequestBody.Builder().get_conversation_info_list_by_top_v2_body(body).build(), null);
    }

    @Override
    public boolean forceHttp() {
        return true;
    }
}
