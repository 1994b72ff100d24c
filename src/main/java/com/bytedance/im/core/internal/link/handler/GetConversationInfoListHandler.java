/*
 * Fetches conversation details from the server for a map of conversation id to latest MessageBody,
 * split into batches. The static get splits the map into batches and gives each batch its own
 * handler instance. getInner builds local conversations for that batch, then sends one list
 * request with the batch map attached as params[0]. handleResponse reads the map back and, on
 * success, saves each returned conversation on a background task. It then writes or reloads
 * members and pushes the conversations to ConversationManager. When the batch began from init, ids
 * registered with WaitChecker in getInner are removed again on both the success and failure paths.
 */
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.IMConstants;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.GetConversationInfoListV2RequestBody;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ConversationInfo获取
 */
public final class GetConversationInfoListHandler extends IMBaseHandler {
    /**
     * Hook checked by every PatchProxy guard in this class; when the proxy reports a call as
     * supported, the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Local conversations built in getInner on the executor thread before the request is sent;
     * handleResponse uses them only when the failed item's code is -1000.
     */
    private List<Conversation> mTempConversationList;
    /**
     * Set once per batch instance; decides whether the batch ids are added to and removed from
     * WaitChecker's init-fetching set.
     */
    private boolean mFromInit = false;

    private GetConversationInfoListHandler() {
        this(false);
    }

    private GetConversationInfoListHandler(boolean fromInit) {
        super(IMCMD.GET_CONVERSATION_INFO_LIST_V2.getValue());
        mFromInit = fromInit;
    }

    @Override
    public boolean forceHttp() {
        return true;
    }

    @Override
    public void handleResponse(final RequestItem item, final Runnable callback) {
        if (PatchProxy.proxy(new Object[]{item, callback}, this, changeQuickRedirect, false, 38365).isSupported) {
            return;
        }
        final int inboxType = item.getRequest().inbox_type;
        // The batch map that getInner passed to sendRequest; ids in the response are matched
        // against it.
        final Map<String, MessageBody> msgMap = (Map<String, MessageBody>) item.getParams()[0];
        if (item.isSuccess() && isSuccess(item)) {
            // Filled in onRun and read in onCallback, so it relies on the callback running only
            // after onRun has returned.
            final Set<String> hasMoreMemberSet = new HashSet<>();
            Task.execute(new ITaskRunnable<List<Pair<Pair<Conversation, Boolean>, List<Member>>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<Pair<Pair<Conversation, Boolean>, List<Member>>> onRun() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38362);
                    if (proxyResult.isSupported) {
                        return (List<Pair<Pair<Conversation, Boolean>, List<Member>>>) proxyResult.result;
                    }
                    List<ConversationInfoV2> conversationInfoList = item.getResponse().body.get_conversation_info_list_v2_body.conversation_info_list;
                    // Returning null makes onCallback skip all conversation and member updates; it
                    // still reports the metric and clears the flags.
                    if (conversationInfoList == null || conversationInfoList.isEmpty()) {
                        return null;
                    }
                    List<Pair<Pair<Conversation, Boolean>, List<Member>>> result = new ArrayList<>();
                    for (ConversationInfoV2 conversationInfoV2 : conversationInfoList) {
                        // A conversation the server returns that is not in this batch's map has no
                        // create time to save with, so it is dropped.
                        MessageBody messageBody = msgMap.get(conversationInfoV2.conversation_id);
                        if (messageBody == null) {
                            continue;
                        }
                        // The message's create_time is passed with the server info; entries for
                        // which saving yields no conversation are skipped.
                        Pair<Conversation, Boolean> pair = GetConversationInfoHandler.saveSingleConversation(inboxType, messageBody.create_time.longValue(), conversationInfoV2);
                        if (pair == null || pair.first == null) {
                            continue;
                        }
                        // Members come only from the first page of participants; with no first
                        // page the list is null.
                        List<Member> members = conversationInfoV2.first_page_participants != null ? ConvertUtils.convert(pair.first.getConversationId(), conversationInfoV2.first_page_participants.participants) : null;
                        result.add(new Pair<>(pair, members));
                        // has_more is a nullable Boolean, so null counts the same as false.
                        if (conversationInfoV2.first_page_participants != null && conversationInfoV2.first_page_participants.has_more != null && conversationInfoV2.first_page_participants.has_more) {
                            hasMoreMemberSet.add(conversationInfoV2.conversation_id);
                        }
                    }
                    return result;
                }
            }, new ITaskCallback<List<Pair<Pair<Conversation, Boolean>, List<Member>>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(List<Pair<Pair<Conversation, Boolean>, List<Member>>> result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 38363).isSupported) {
                        return;
                    }
                    if (result != null && !result.isEmpty()) {
                        List<Conversation> conversations = new ArrayList<>();
                        for (Pair<Pair<Conversation, Boolean>, List<Member>> pair : result) {
                            conversations.add(pair.first.first);
                            // A partial first page would leave members missing, so such
                            // conversations are reloaded in full by LoadMemberHandler. The others
                            // get their first-page list written directly, including a null list.
                            if (hasMoreMemberSet.contains(pair.first.first.getConversationId())) {
                                // 参与者有更多的，再次拉取
                                new LoadMemberHandler().load(pair.first.first.getConversationId(), null);
                            } else {
                                // 当前可以拿到全部的id，直接写入
                                ConversationManager.getInstance().updateMembers(pair.first.first.getConversationId(), pair.second);
                            }
                        }
                        // 更新会话
                        ConversationManager.getInstance().updateConversations(true, 5, conversations.toArray(new Conversation[conversations.size()]));
                    }
                    // Runs after every successful response, including one with an empty list.
                    MetricLogger.create(item, true).report();
                    // Clears the global pulling flag with 1 here and with 2 on the failure path.
                    WaitChecker.unflagGlobalPulling(inboxType, 1);
                    // Balances addInitFetchingConversations in getInner; without it the init ids
                    // would stay registered as fetching.
                    if (mFromInit && msgMap != null) {
                        WaitChecker.removeInitFetchingConversations(inboxType, msgMap.keySet());
                    }
                }
            });
        } else {
            WaitChecker.unflagGlobalPulling(inboxType, 2);
            MetricLogger.create(item, false).report();
            // Only for code -1000 are the locally built conversations announced through
            // notifyUpdateConversations.
            if (item.getCode() == -1000) {
                if (mTempConversationList != null && !mTempConversationList.isEmpty()) {
                    ConversationManager.getInstance().notifyUpdateConversations(6, mTempConversationList.toArray(new Conversation[]{}));
                }
            }
            if (mFromInit && msgMap != null) {
                WaitChecker.removeInitFetchingConversations(inboxType, msgMap.keySet());
            }
        }
    }

    /**
     * An empty but present conversation_info_list still counts as success; only a missing body,
     * sub-body or list fails.
     */
    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38366);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return !(item.getResponse().body == null
                || item.getResponse().body.get_conversation_info_list_v2_body == null
                || item.getResponse().body.get_conversation_info_list_v2_body.conversation_info_list == null);
    }

    /**
     * Sends one request for a batch; a null or empty map sends nothing and registers nothing.
     */
    private void getInner(final int inboxType, final Map<String, MessageBody> msgMap) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), msgMap}, this, changeQuickRedirect, false, 38367).isSupported) {
            return;
        }
        if (msgMap == null || msgMap.isEmpty()) {
            return;
        }
        if (mFromInit) {
            WaitChecker.addInitFetchingConversations(inboxType, msgMap.keySet());
        }
        ExecutorFactory.getDefaultExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38364).isSupported) {
                    return;
                }
                // A new list is made per run, so the -1000 path sees only this batch's local
                // conversations.
                mTempConversationList = new ArrayList<>();
                for (MessageBody messageBody : msgMap.values()) {
                    Conversation conversation = GetConversationInfoHandler.syncBuildLocalConversation(inboxType, messageBody);
                    if (conversation != null) {
                        mTempConversationList.add(conversation);
                    }
                }

                // One sub-request per message, carrying that message's conversation id, short id
                // and type.
                List<GetConversationInfoV2RequestBody> requestBodies = new ArrayList<>();
                for (MessageBody messageBody : msgMap.values()) {
                    GetConversationInfoV2RequestBody requestBody = new GetConversationInfoV2RequestBody.Builder()
                            .conversation_id(messageBody.conversation_id)
                            .conversation_short_id(messageBody.conversation_short_id)
                            .conversation_type(messageBody.conversation_type)
                            .build();
                    requestBodies.add(requestBody);
                }
                GetConversationInfoListV2RequestBody body = new GetConversationInfoListV2RequestBody(requestBodies);
                RequestBody requestBody = new RequestBody.Builder().get_conversation_info_list_v2_body(body).build();
                // The map goes along as params[0]; handleResponse depends on that position.
                sendRequest(inboxType, requestBody, null, new Object[]{msgMap});
            }
        });
    }

    /**
     * Same as the three-argument get with fromInit false.
     */
    public static void get(int inboxType, Map<String, MessageBody> msgMap) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), msgMap}, null, changeQuickRedirect, true, 38368).isSupported) {
            return;
        }
        get(inboxType, msgMap, false);
    }

    /**
     * Null or empty input returns at once.
     */
    public static void get(int inboxType, Map<String, MessageBody> msgMap, boolean fromInit) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), msgMap, Byte.valueOf(fromInit ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 38369).isSupported) {
            return;
        }
        if (msgMap == null || msgMap.isEmpty()) {
            return;
        }

        // 按每批50个会话分批拉取
        Map<String, MessageBody> subMsgMap = null;
        // Entries with a null MessageBody are skipped and never sent.
        for (String conversationId : msgMap.keySet()) {
            MessageBody messageBody = msgMap.get(conversationId);
            if (messageBody == null) {
                continue;
            }
            if (subMsgMap == null) {
                subMsgMap = new HashMap<>();
            }
            subMsgMap.put(conversationId, messageBody);
            // When a batch fills it is sent and a fresh map is started. With a batch size of 50
            // and 120 non-null entries, two full batches go out here and the last 20 go out below.
            if (subMsgMap.size() == IMConstants.MAX_BATCH_SIZE) {
                new GetConversationInfoListHandler(fromInit).getInner(inboxType, subMsgMap);
                subMsgMap = null;
            }
        }
        // Sends the remainder. subMsgMap may be null here, for example when the count is an exact
        // multiple of the batch size, and getInner then returns without sending.
        new GetConversationInfoListHandler(fromInit).getInner(inboxType, subMsgMap);
    }
}
