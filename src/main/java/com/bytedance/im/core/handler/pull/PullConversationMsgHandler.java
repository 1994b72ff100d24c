/*
 * Pulls a conversation's message history from the server page by page toward older messages, saves
 * each page locally and reports messages that were missing locally. startPull records the
 * conversation and sends a request anchored at an index. handleResponse counts the page, starts
 * the next pull anchored at the page's first message when more are wanted, and saves the page on a
 * background task. Instance fields carry state across pages: the running received count, the
 * repair count and ids, and the flag that lets the result callback fire once. pullFromConversation
 * or startPull must run first, since handleResponse reuses the conversation fields they set.
 */
package com.bytedance.im.core.handler.pull;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.report.MetricReporter;
import com.bytedance.im.core.report.RepairReportUploader;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.link.handler.NewMsgNotifyHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageSaveResult;
import com.bytedance.im.core.proto.ClientMetricType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageDirection;
import com.bytedance.im.core.proto.MessagesInConversationRequestBody;
import com.bytedance.im.core.proto.MessagesInConversationResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one pull chain: the received count and repair data are never reset in this
 * class, so reusing an instance carries them over.
 */
public class PullConversationMsgHandler extends IMBaseHandler<MessageBody> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Target number of messages; the chain stops once receivedCount reaches it. The shorter
     * constructors pass 0, so with them the first non-empty page always ends the chain.
     */
    private int totalCount;
    private int receivedCount;
    /**
     * Set by the first non-empty page and cleared by the first background save that completes with
     * messages, so the result callback from that path runs at most once per chain.
     */
    private boolean callbackPending = false;
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int inboxType;
    private boolean repairEnabled;
    /**
     * Inclusive index range; only messages whose saved index falls inside it count as repaired.
     */
    private long minIndex,maxIndex;
    private boolean isLocalPull;
    private int reportInboxType;
    /**
     * Start of the pull in milliseconds, used for the elapsed time in the repair report.
     */
    private long startTime;
    private boolean isFromCache;
    private int pullLimit = -1;
    public static int maxMessageCount = 1000;
    /**
     * Accumulated over every page of the chain and reported only after the last page.
     */
    private int repairedCount;
    private List<Long> repairedMsgIds;

    public PullConversationMsgHandler(Callback2<MessageBody> callback) {
        this(-1, callback);
    }

    public PullConversationMsgHandler(int inboxType, Callback2<MessageBody> callback) {
        // Delegates with repair, local pull and total count all off or zero, so a single non-empty
        // page ends the chain.
        this(inboxType,false,0,0,0,0,0,false,false,callback);
    }

    public PullConversationMsgHandler(int inboxType, boolean isLocalPull,int totalCount, int reportInboxType, long minIndex,long maxIndex
                                        ,long startTime,boolean repairEnabled,boolean isFromCache,Callback2<MessageBody> callback) {
        // Binds the handler to the get-messages-by-conversation command.
        super(IMCMD.GET_MESSAGES_BY_CONVERSATION.getValue(), callback);
        this.isLocalPull = isLocalPull;
        this.totalCount = totalCount;
        this.repairEnabled = repairEnabled;
        this.reportInboxType = reportInboxType;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.startTime = startTime;
        this.isFromCache = isFromCache;
    }

    public PullConversationMsgHandler(boolean isLocalPull,int totalCount, int reportInboxType, long minIndex,long maxIndex
            ,long startTime,boolean repairEnabled,boolean isFromCache,Callback2<MessageBody> callback) {
        this(-1,isLocalPull,totalCount,reportInboxType,minIndex,maxIndex,startTime,repairEnabled,isFromCache,callback);
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        // When a hot patch supports this method, its result replaces the method body; the same
        // guard opens every method below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, quickRedirect, false, 41924);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A response counts only if it carries a messages-in-conversation body.
        if (item.getResponse().body == null ||  item.getResponse().body.messages_in_conversation_body == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean forceHttp() {
        return true;
    }

    @Override
    public void handleResponse(final RequestItem item, final Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{item,runnable}, this, quickRedirect, false, 41923).isSupported) {
            return;
        }
        // A failure after earlier pages succeeded is not reported as an error; below it is treated
        // as an empty last page.
        boolean failed = !item.isSuccess() || !isSuccess(item);
        if (failed && receivedCount == 0) {
            callbackError(item);
            return;
        }
        // For a failed page body stays null; the empty list then makes the has_more check below
        // short-circuit before body is read.
        MessagesInConversationResponseBody body = failed ? null : item.getResponse().body.messages_in_conversation_body;
        final List<MessageBody> messages = (body == null || body.messages == null) ? new ArrayList<MessageBody>() : body.messages;
        // An empty or missing first page ends the chain at once with a null result. A later
        // empty, missing or failed page ends the chain as its last page.
        if (messages.isEmpty() && receivedCount == 0) {
            callbackResult(null);
            return;
        }
        boolean isLast = false;
        if(receivedCount == 0){
            // Only the first non-empty page arms the one-time result callback.
            callbackPending = true;
        }
        receivedCount += messages.size();
        // Example: totalCount 50 with pages of 20: after the second page receivedCount is 40 and
        // the chain continues; the third page makes it 60, at least 50, so it is the last.
        if (messages.isEmpty() || receivedCount >= totalCount || !body.has_more) { // no next pull
            isLast = true;
        } else {
            // The next request is anchored at the index of this page's first message and is sent
            // while this page is still being saved.
            startPull(inboxType, conversationId, conversationShortId, conversationType, messages.get(0).index_in_conversation);
        }
        // Copied into a final local so the background runnable knows whether to send the
        // end-of-chain reports.
        final boolean display = isLast;
        final Runnable repairRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 41920).isSupported) {
                    return;
                }
                // Stays empty when nothing was repaired and is passed unchanged to the upload.
                String repairedMsgIdsJson = "";
                List<Message> repairedList = new ArrayList<>();
                for (MessageBody msgBody : messages) {
                    if (msgBody == null || (msgBody.status != null && msgBody.status.intValue() == 1)) {
                        continue;
                    }
                    // Read before saving, so null here means the message was not stored locally
                    // before this pull.
                    Message localMessage = IMMsgDao.getMsg(msgBody.server_message_id);
                    MessageSaveResult result = NewMsgNotifyHandler.saveMessage(msgBody, true, 1);
                    // A message counts as repaired only when repair is on, the save produced a
                    // message, it was absent locally and its index lies within minIndex to
                    // maxIndex.
                    if(repairEnabled && result != null && result.message !=null && localMessage == null && result.message.getIndex() >= minIndex && result.message.getIndex() <= maxIndex){
                        IMLog.e("PullConversationMsgHandler miss msg body =" +  msgBody +" result = " + result.message);
                        repairedCount++;
                        if(repairedMsgIds == null){
                            repairedMsgIds = new ArrayList<>();
                        }
                        // only the first 50 repaired ids are kept
                        if(repairedCount <= 50){
                            repairedMsgIds.add(result.message.getMsgId());
                        }
                        repairedList.add(result.message);
                    }else if(pullLimit == maxMessageCount){
                        if (result != null &&result.message != null) {
                            repairedList.add(result.message);
                        }
                    }
                }

                // The id list is serialized once and reused by both the metric and the upload; a
                // serialization failure is logged and leaves the empty string.
                if(repairedMsgIds != null && repairedCount > 0){
                    try{
                        repairedMsgIdsJson = GsonUtil.GSON.toJson(repairedMsgIds);
                    }catch (Throwable t){
                        IMLog.e("report repaired_msg_count",t);
                    }
                }
                // Sent only after the last page and only when at least one message was repaired
                // across the whole chain.
                if(display && repairEnabled && repairedCount > 0){
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("conversation_id", conversationId);
                    attributes.put("repaired_msg_count", String.valueOf(repairedCount));
                    if(repairedMsgIds != null){
                        try{
                            attributes.put("repaired_msg_ids", repairedMsgIdsJson);
                        }catch (Throwable t){
                            IMLog.e("report repaired_msg_count",t);
                        }
                    }
                    MetricReporter.getInstance().report(ClientMetricType.COUNTER, "msg_repair_performed", 1L, attributes);
                }

                // repair_report
                if(display && repairEnabled){
                    // Looks in memory first and falls back to the database; without a conversation
                    // no report is uploaded.
                    Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                    if(conversation == null) {
                        conversation = IMConversationDao.getConversation(conversationId);
                    }
                    if (conversation != null) {
                        // Elapsed time runs from startTime to the end of the last page's save.
                        RepairReportUploader.upload(conversationId, conversation.getConversationType(), repairedMsgIdsJson,
                                reportInboxType, repairedCount, isLocalPull, System.currentTimeMillis() - startTime, isFromCache);
                    }
                }
            }
        };
        // Saving runs on a background task; its callback decides whether to deliver the result.
        Task.execute(new ITaskRunnable() {
            @Override
            public Object onRun() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 41921);
                if (proxyResult.isSupported) {
                    return (Object) proxyResult.result;
                }
                repairRunnable.run();
                return null;
            }
        }, new ITaskCallback() {
            @Override
            public void onCallback(Object r) {
                if (PatchProxy.proxy(new Object[]{r}, this, quickRedirect, false, 41922).isSupported) {
                    return;
                }
                // Empty pages never deliver, so a chain ending on an empty page relies on an
                // earlier page to have called back.
                if (callbackPending && !messages.isEmpty()) {
                    callbackPending = false;
                    // The callback receives the last element of the non-empty page that finished first.
                    callbackResult(messages.get(messages.size()-1));
                }
            }
        });
    }

    /**
     * Pulls older messages of the given conversation, anchored at minIndex, using the
     * conversation's inbox type, ids and type.
     */
    public void pullFromConversation(Conversation conversation, long minIndex) {
        if (PatchProxy.proxy(new Object[]{conversation, new Long(minIndex)}, this, quickRedirect, false, 41926).isSupported) {
            return;
        }
        // A null conversation fails with error code -1015 and sends nothing.
        if (conversation == null) {
            callbackError(IMError.from(RequestItem.buildError(-1015)));
            return;
        }
        startPull(conversation.getInboxType(), conversation.getConversationId(), conversation.getConversationShortId(),
                conversation.getConversationType(), minIndex);
    }

    public void startPull(int inboxType, String uuid, long shortId, int conversationType, long minIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(inboxType), uuid, new Long(shortId), new Integer(conversationType), new Long(minIndex)}, this, quickRedirect, false, 41925).isSupported) {
            return;
        }
        // A missing conversation id fails the same way before any request.
        if (TextUtils.isEmpty(uuid)) {
            callbackError(IMError.from(RequestItem.buildError(-1015)));
            return;
        }
        // Negative anchors are clamped to 0.
        if (minIndex < 0) {
            minIndex = 0;
        }
        // Stored so handleResponse can request the next page of the same conversation.
        this.conversationId = uuid;
        this.conversationShortId = shortId;
        this.conversationType = conversationType;
        this.inboxType = inboxType;
        // Each request asks for messages older than the anchor index.
        MessagesInConversationRequestBody build = new MessagesInConversationRequestBody.Builder()
                .conversation_id(this.conversationId)
                .conversation_short_id(this.conversationShortId)
                .conversation_type(this.conversationType)
                .direction(MessageDirection.OLDER)
                .anchor_index(minIndex)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().messages_in_conversation_body(build).build(), null);
    }
}
