/*
 * Acts as the single entry point for instant-messaging requests: most public methods build a new
 * per-request handler object and start it, passing along any callback. The private constructor
 * creates a weak handler on the main looper and gives it to the request queue manager; messages
 * that come back on the main thread carry a RequestItem, and handleMsg hands each one to the
 * handler stored on that item. Pull requests are gated by the link mode and migration state read
 * from LinkModeManager. A static list of interceptors, together with three built-in notify
 * commands, decides which handler takes a pushed command in fitHandler. An online flag is set and
 * cleared by notifyOnline and notifyOffline, and going offline also drops every pending
 * main-thread message.
 */
package com.bytedance.im.core.internal.link.handler;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.client.listener.ListCallbackAdapter;
import com.bytedance.im.core.internal.queue.IMRequestQueueManager;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.LinkModeManager;
import com.bytedance.im.core.internal.utils.WeakHandler;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.ConversationParams;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.PullMarkMessageResult;
import com.bytedance.im.core.model.MarkMessageResult;
import com.bytedance.im.core.model.MarkMsgGetUnreadCountResult;
import com.bytedance.im.core.model.MarkMsgUnreadCountReportResult;
import com.bytedance.im.core.model.ConversationMessage;
import com.bytedance.im.core.model.SilentMember;
import com.bytedance.im.core.model.UserActionMessage;
import com.bytedance.im.core.model.UserActionMessage2;
import com.bytedance.im.core.model.StatusInfo;
import com.bytedance.im.core.model.Range;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.BatchUpdateConversationParticipantResponseBody;
import com.bytedance.im.core.proto.GroupRole;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.IndexSkipRange;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MsgReportType;
import com.bytedance.im.core.proto.ParticipantMinIndex;
import com.bytedance.im.core.proto.ParticipantReadIndex;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.SortType;
import com.bytedance.im.core.stranger.handler.MarkConversationLocalHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements WeakHandler.IHandler so that messages posted to mHandler come back to handleMsg on
 * the main thread.
 */
public final class IMHandlerCenter implements WeakHandler.IHandler {

    /**
     * Prefix joined straight onto log text, so the trailing space separates it from the action
     * name that follows.
     */
    private static final String TAG = "IMHandlerCenter ";
    /**
     * Main-looper handler shared with the request queue manager; notifyOffline clears everything
     * queued on it.
     */
    private WeakHandler mHandler;
    /**
     * volatile so the double-checked locking in inst() never hands another thread a partly built
     * instance.
     */
    private static volatile IMHandlerCenter sInstance;
    /**
     * Starts false and changes only through notifyOnline and notifyOffline; isWsOnline reports it.
     */
    private boolean mIsWsOnline;

    /**
     * Double-checked lazy singleton: the first null check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each building
     * one.
     */
    public static IMHandlerCenter inst() {
        if (sInstance == null) {
            synchronized (IMHandlerCenter.class) {
                if (sInstance == null) {
                    sInstance = new IMHandlerCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses Looper.getMainLooper(), so every dispatch runs on the main thread whichever thread
     * first calls inst(). The handler must exist before the queue manager is initialized with it.
     */
    private IMHandlerCenter() {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        IMRequestQueueManager.inst().init(mHandler);
    }

    /**
     * Only messages whose obj is a RequestItem are acted on; any other message is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.obj instanceof RequestItem) {
            RequestItem requestItem = (RequestItem) msg.obj;
            // An item with no handler attached is dropped without a callback.
            if (requestItem.getHandler() != null) {
                requestItem.getHandler().handleMsg(requestItem);
            }
            return;
        }
    }

    /**
     * Runs the runnable on the main thread; anything still queued is discarded if notifyOffline
     * runs first.
     */
    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    /*********************send message*************************/
    public void sendMessage(com.bytedance.im.core.model.Message message) {
        new SendMsgHandler().send(message);
    }

    public void sendMessage(com.bytedance.im.core.model.Message message, Callback2<com.bytedance.im.core.model.Message> listener) {
        new SendMsgHandler(listener).send(message);
    }

    /**
     * Action messages use their own handler type but follow the same listener contract as
     * sendMessage.
     */
    public void sendActionMessage(com.bytedance.im.core.model.Message message, Callback2<com.bytedance.im.core.model.Message> listener) {
        SendActionMsgHandler actionMsgHandler = new SendActionMsgHandler(listener);
        actionMsgHandler.send(message);
    }

    /**
     * The property change is sent through a handler that reports back to the listener.
     */
    public void modifyMsgProperty(ModifyMsgPropertyMsg msgPropertyMsg, Callback2<ModifyMsgPropertyMsg> listener) {
        ModifyMsgPropertyHander modifyMsgPropertyHander = new ModifyMsgPropertyHander(listener);
        modifyMsgPropertyHander.send(msgPropertyMsg);
    }

    /**
     * Uses a listener-less handler because the resend is a background retry with no caller to
     * notify.
     */
    public void triggerResendMsgProperty() {
        new ModifyMsgPropertyHander().triggerResend();
    }

    /**
     * The int array is checked on the server, and the listener receives an int array result.
     */
    public void checkMessageByUser(int[] messages, Callback2<int[]> listener) {
        CheckMsgByUserHandler updateMsgByUserHandler = new CheckMsgByUserHandler(listener);
        updateMsgByUserHandler.check(messages);
    }

    /**
     * Chooses a pull strategy from the current link mode. While a migration is in progress nothing
     * is pulled. Mode 0 routes to getMessageByUser and mode 1 to getRecentAndCmdMessage; any other
     * value is only logged. For example, linkMode 1 with no migration runs
     * getRecentAndCmdMessage(inboxType, reason).
     */
    public void getMessageByLinkMode(int inboxType, int reason) {
        if (LinkModeManager.get().isMigrating()) {
            IMLog.e(TAG + "getMessageByLinkMode migrating now");
            return;
        }

        int linkMode = LinkModeManager.get().getLinkMode();
        if (linkMode == 0) {
            getMessageByUser(inboxType, reason);
        } else if (linkMode == 1) {
            getRecentAndCmdMessage(inboxType, reason);
        } else {
            IMLog.e(TAG + "getMessageByLinkMode invalid mode:" + linkMode);
        }
    }

    /**
     * Runs only when the link mode is 0 and no migration is running, or when reason is 9.
     */
    public void getMessageByUser(int inboxType, int reason) {
        if (!checkLinkMode("getMessageByUser", 0, inboxType, reason))
            return;
        GetMsgByUserHandler messageByUserHandler = new GetMsgByUserHandler(inboxType);
        messageByUserHandler.pull(reason);
    }

    /**
     * Requires link mode 1 unless reason is 9; otherwise it logs under the action name
     * "pullRecentMessage" and returns.
     */
    public void getRecentMessage(int inboxType, int reason) {
        if (!checkLinkMode("pullRecentMessage", 1, inboxType, reason))
            return;
        GetRecentMsgHandler recentMsgHandler = new GetRecentMsgHandler(inboxType);
        recentMsgHandler.pull(reason);
    }

    /**
     * Same mode-1 gate as getRecentMessage, but pulls command messages.
     */
    public void getCmdMessage(int inboxType, int reason) {
        if (!checkLinkMode("pullCmdMessage", 1, inboxType, reason))
            return;
        new GetCmdMsgByUserHandler(inboxType).pull(reason);
    }

    /**
     * Pulls recent messages and command messages. The pullRecentAndCmdParallel option decides
     * whether the two start together or the command pull waits for the recent pull to finish.
     */
    public void getRecentAndCmdMessage(int inboxType, int reason) {
        if (!checkLinkMode("pullRecentAndCmdMessage", 1, inboxType, reason))
            return;

        // Parallel path: both pulls start at once with no ordering between their results.
        if (IMClient.inst().getOptions().pullRecentAndCmdParallel) {
            GetRecentMsgHandler recentMsgHandler = new GetRecentMsgHandler(inboxType);
            recentMsgHandler.pull(reason);

            GetCmdMsgByUserHandler cmdMsgByUserHandler = new GetCmdMsgByUserHandler(inboxType);
            cmdMsgByUserHandler.pull(reason);
        } else {
            // Sequential path: the command pull starts only from the recent pull's onSuccess, so
            // if the recent pull fails, no command pull happens for this call.
            GetRecentMsgHandler recentMsgHandler = new GetRecentMsgHandler(inboxType,
                    new Callback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // The command pull reuses the captured inboxType and reason, so it
                            // runs with the same values the recent pull used.
                            GetCmdMsgByUserHandler cmdMsgByUserHandler = new GetCmdMsgByUserHandler(inboxType);
                            cmdMsgByUserHandler.pull(reason);
                        }

                        @Override
                        public void onFailure(IMError error) {
                            // ignore
                        }
                    });
            recentMsgHandler.pull(reason);
        }

    }

    // reason 9 bypasses the link mode check
    private boolean checkLinkMode(String action, int mode, int inboxType, int reason) {
        boolean isMigrating = LinkModeManager.get().isMigrating();
        int linkMode = LinkModeManager.get().getLinkMode();
        if (reason != 9) {
            if (isMigrating || mode != linkMode) {
                IMLog.e(TAG + action + " illegal state, inbox:"
                        + inboxType + ", reason:" + reason
                        + ", isMigrating:" + isMigrating + ", linkMode:" + linkMode);
                return false;
            }
        }
        return true;
    }

    /***************load historyMessage******************/
    public void loadHistoryMessage(String conversationId, List<IndexSkipRange> rangeList) {
        LoadHistoryHandler historyHandler = new LoadHistoryHandler();
        historyHandler.pull(conversationId, rangeList);
    }

    /**
     * Same shape as loadHistoryMessage, but loads in the newer direction.
     */
    public void loadNewerMessage(String conversationId, List<IndexSkipRange> rangeList) {
        LoadNewerHandler newerHandler = new LoadNewerHandler();
        newerHandler.pull(conversationId, rangeList);
    }

    /**
     * Static, so it can be called without inst(); it uses no instance state, and the loaded
     * messages go to the callback.
     */
    public static void loadTargetIndexRangeMessage(String conversationId, Range range, Callback2<List<com.bytedance.im.core.model.Message>> callback) {
        LoadTargetMsgHandler targetMsgHandler = new LoadTargetMsgHandler(callback);
        targetMsgHandler.pull(conversationId, range);
    }

    /*********************init*************************/
    public void initIM(int type) {
        IMInitHandler imInitHandler = new IMInitHandler(type);
        imInitHandler.init();
    }

    /**
     * Same as initIM, except init(true) marks the run as a retry.
     */
    public void retryInitIM(int type) {
        IMInitHandler imInitHandler = new IMInitHandler(type);
        imInitHandler.init(true);
    }

    /*************************online/offline******************************/
    public void sendOnline() {
        SendOnlineHandler onlineHandler = new SendOnlineHandler();
        onlineHandler.send();
    }

    /**
     * Tells the server the client is offline; notifyOffline is the separate method that clears the
     * local flag and pending messages.
     */
    public void sendOffline() {
        SendOfflineHandler offlineHandler = new SendOfflineHandler();
        offlineHandler.send();
    }

    /**************************getConversationInfo***************************/
    public void getConversationInfo(String conversationId) {
        GetConversationInfoHandler conversationHandler = new GetConversationInfoHandler();
        conversationHandler.get(conversationId);
    }

    public void getConversationInfo(String conversationId, Callback2<Conversation> callback) {
        GetConversationInfoHandler conversationHandler = new GetConversationInfoHandler(callback);
        conversationHandler.get(conversationId);
    }

    /**
     * Fetches a conversation without saving it to the database. It stamps the request with the
     * current time, passes 0 and true as the handler's last two arguments, and delivers the result
     * only to the callback.
     */
    public void getConversationInfoNoSave(int inboxType, String conversationId, long startTime, int reason, Callback2<Conversation> callback) {
        GetConversationInfoNoSavaDbHandler conversationInfoNoSavaDbHandler = new GetConversationInfoNoSavaDbHandler(callback);
        conversationInfoNoSavaDbHandler.get(inboxType, conversationId, startTime, reason, System.currentTimeMillis(), 0, true);
    }

    /**
     * Like getConversationInfoNoSave but uses the storing handler; the current time is taken here,
     * when the call is made.
     */
    public void getConversationInfo(int inboxType, String conversationId, long startTime, int reason, Callback2<Conversation> callback) {
        GetConversationInfoHandler conversationHandler = new GetConversationInfoHandler(callback);
        conversationHandler.get(inboxType, conversationId, startTime, reason, System.currentTimeMillis(), true);
    }

    /**************************getConversationTicket***************************/
    public void getConversationTicket(int inboxType, long beginTime, long endTime, Callback2<String> callback) {
        GetConversationTicketHandler conversationHandler = new GetConversationTicketHandler(callback);
        conversationHandler.getTicket(inboxType, beginTime, endTime);
    }

    /**************************getConversationInfoList***************************/
    public void getConversationInfoList(int inboxType, Map<String, MessageBody> map) {
        GetConversationInfoListHandler.get(inboxType, map);
    }

    public void getConversationInfoList(int inboxType, Map<String, MessageBody> map, boolean storeToDB) {
        GetConversationInfoListHandler.get(inboxType, map, storeToDB);
    }

    /**
     * cursor is the paging position handed to the handler; the callback adapter receives each
     * list.
     */
    public void getFavoriteConversationInfoList(int inboxType, long cursor, ListCallbackAdapter<List<Conversation>> callback) {
        GetFavoriteConversationInfoListHandler favoriteConversationInfoListHandler = new GetFavoriteConversationInfoListHandler(callback);
        favoriteConversationInfoListHandler.getFavorite(inboxType, cursor);
    }

    public void getTopConversationInfoList(int inboxType, long cursor, ListCallbackAdapter<List<Conversation>> callback) {
        GetTopConversationInfoListHandler conversationInfoListHandler = new GetTopConversationInfoListHandler(callback);
        conversationInfoListHandler.getTop(inboxType, cursor);
    }

    /**
     * Here the second constructor argument is the page. The three min-index variants below pass
     * inboxType in that slot instead, and their call takes no inbox argument.
     */
    public void getGroupConversationInfoList(int inboxType, int page, long cursor, ListCallbackAdapter<List<Conversation>> callback) {
        GetGroupConversationListHandler conversationListHandler = new GetGroupConversationListHandler(callback, page);
        conversationListHandler.getGroupConversationList(inboxType, cursor);
    }

    public void getOwnedGroupList(int inboxType, long minIndex, SortType sortType, ListCallbackAdapter<List<Conversation>> callback) {
        GetGroupConversationListHandler conversationListHandler = new GetGroupConversationListHandler(callback, inboxType);
        conversationListHandler.getOwnedGroupList(minIndex, sortType);
    }

    /**
     * The role filters, the hidden flag and the sort order are passed straight to the handler.
     */
    public void getGroupConversationInfoList(int inboxType, long minIndex, SortType sortType, GroupRole groupRole, GroupRole notGroupRole, Boolean showHidden, ListCallbackAdapter<List<Conversation>> callback) {
        GetGroupConversationListHandler conversationListHandler = new GetGroupConversationListHandler(callback, inboxType);
        conversationListHandler.getGroupList(minIndex, sortType, groupRole, notGroupRole, showHidden);
    }

    public void getJoinedGroupList(int inboxType, long minIndex, SortType sortType, ListCallbackAdapter<List<Conversation>> callback) {
        GetGroupConversationListHandler conversationListHandler = new GetGroupConversationListHandler(callback, inboxType);
        conversationListHandler.getJoinedGroupList(minIndex, sortType);
    }

    /**
     * Sets a role for several user ids in one request; the callback receives the raw response
     * body.
     */
    public void batchChangeMemberRole(String conversationId, List<Long> uidList, int role, Map<String, String> ext, Callback2<BatchUpdateConversationParticipantResponseBody> callback) {
        BatchUpdateMemberHandler memberHandler = new BatchUpdateMemberHandler(callback);
        memberHandler.changeRole(conversationId, uidList, role, ext);
    }

    /*************************createConversation*********************/
    public long createSingleConversation(int type, long paticipantId, RequestCallback callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler();
        return createConversationHandler.createSingleConversation(type, paticipantId, callback);
    }

    public long createGroupConversation(int type, List<Long> participants, RequestCallback callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler();
        return createConversationHandler.createGroupConversation(type, participants, callback);
    }

    /**
     * Callback2 style: passes null where the RequestCallback goes, so the result reaches only the
     * Callback2 given to the constructor.
     */
    public void createSingleConversation(int inboxType, long participantId, Callback2<Conversation> callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler(callback);
        createConversationHandler.createSingleConversation(inboxType, participantId, null);
    }

    public void createSingleConversation(int inboxType, long participantId, Map<String, String> ext, Callback2<Conversation> callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler(callback);
        createConversationHandler.createSingleConversation(inboxType, participantId, ext, null);
    }

    public void createGroupConversation(int inboxType, List<Long> participants, Callback2<Conversation> callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler(callback);
        createConversationHandler.createGroupConversation(inboxType, participants, null);
    }

    public void createGroupConversation(int inboxType, List<Long> participants, String conversationName, Map<String, String> ext, Callback2<Conversation> callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler(callback);
        createConversationHandler.createGroupConversation(inboxType, participants, conversationName, ext, null);
    }

    /**
     * All creation options travel in ConversationParams.
     */
    public void createConversation(ConversationParams conversationParams, Callback2<Conversation> callback) {
        CreateConversationHandler createConversationHandler = new CreateConversationHandler(callback);
        createConversationHandler.createConversation(conversationParams);
    }

    /**************************deleteConversation**************************/
    public void deleteConversation(String conversationId) {
        // Same as the callback overload below but without a callback; preview defaults to false.
        deleteConversation(conversationId, false, null);
    }

    public void deleteConversation(String conversationId, Callback2<String> callback) {
        deleteConversation(conversationId, false, callback);
    }

    public void deleteConversation(String conversationId, boolean preview, Callback2<String> callback) {
        // Delegates to a static delete method, so no handler instance is kept here.
        DeleteConversationHandler.delete(conversationId, preview, callback);
    }

    /**************************markConversationRead**************************/
    public void markConversationRead(final String conversationId) {
        IMLog.i("IMHandlerCenter" + " markConversationRead conversationId: " + conversationId);
        ConversationManager.inst().getConversation(conversationId, new Callback2<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                boolean isStranger = conversation != null && conversation.isStranger();
                IMLog.i("IMHandlerCenter" + " markConversationRead  getConversation success conversationId: " + conversationId + " stranger: " + isStranger);
                if (isStranger) {
                    MarkConversationLocalHandler markConversationLocalHandler = new MarkConversationLocalHandler();
                    markConversationLocalHandler.markRead(conversationId);
                } else {
                    MarkConversationReadHandler readHandler = new MarkConversationReadHandler();
                    readHandler.mark(conversationId);
                }
            }

            @Override
            public void onFailure(IMError error) {
                IMLog.i("IMHandlerCenter" + " markConversationRead  getConversation onFailure conversationId: " + conversationId);
            }
        });
    }

    /**
     * Same routing as the one-argument version, but lastReadIndex reaches only the non-stranger
     * handler; the stranger path ignores it. A lookup failure is silently dropped here.
     */
    public void markConversationRead(final String conversationId, final long lastReadIndex) {
        ConversationManager.inst().getConversation(conversationId, new Callback2<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                boolean isStranger = conversation != null && conversation.isStranger();
                if (isStranger) {
                    MarkConversationLocalHandler markConversationLocalHandler = new MarkConversationLocalHandler();
                    markConversationLocalHandler.markRead(conversationId);
                } else {
                    MarkConversationReadHandler readHandler = new MarkConversationReadHandler();
                    readHandler.mark(conversationId, lastReadIndex);
                }
            }

            @Override
            public void onFailure(IMError error) {

            }
        });
    }

    /**
     * Marks every conversation read in a single handler call.
     */
    public void markAllConversationRead() {
        MarkAllConversationReadHandler markAllConversationReadHandler = new MarkAllConversationReadHandler();
        markAllConversationReadHandler.markAll();
    }

    /**
     * Sends the given unread count for the inbox to the server.
     */
    public void reportUnreadCount(int inboxType, long count) {
        UnreadCountReportHandler unreadCountReportHandler = new UnreadCountReportHandler();
        unreadCountReportHandler.report(inboxType, count);
    }

    /****************************dissolveConversation************************/
    public void dissolveConversation(String conversationId, boolean preview, Callback2<String> callback) {
        DissolveConversationHandler dissolveConversationHandler = new DissolveConversationHandler(callback);
        dissolveConversationHandler.dissolve(conversationId, preview);
    }

    /****************************deleteMessage******************************/
    public void deleteMsg(com.bytedance.im.core.model.Message message) {
        deleteMsg(message, false, null);
    }

    /**
     * Rejects a null message, or one with an empty conversation id, before any lookup, reporting
     * an error built from -1015 if a listener exists. Otherwise it looks up the conversation and
     * passes its stranger status to DeleteMsgHandler; a lookup failure is forwarded to the
     * listener unchanged.
     */
    public void deleteMsg(final com.bytedance.im.core.model.Message message, final boolean localDelete, final Callback2<com.bytedance.im.core.model.Message> listener) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            if (listener != null) {
                listener.onFailure(IMError.from(RequestItem.buildError(-1015)));
            }
            return;
        }
        ConversationManager.inst().getConversation(message.getConversationId(), new Callback2<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                boolean isStranger = conversation != null && conversation.isStranger();
                DeleteMsgHandler deleteMsgHandler = new DeleteMsgHandler(isStranger, listener);
                deleteMsgHandler.delete(message, localDelete);
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }


    /******************************recognize Audio********************************/
    public void recognizeAudioMessage(com.bytedance.im.core.model.Message message, Callback2<com.bytedance.im.core.model.Message> callback) {
        AudioRecognitionHandler conversationHandler = new AudioRecognitionHandler(callback);
        conversationHandler.requestAndUpdateLocal(message);
    }

    /*****************************add member*****************************/
    public long addMember(String conversationId, List<Long> participants, RequestCallback callback) {
        AddMemberHandler addMemberHandler = new AddMemberHandler();
        return addMemberHandler.add(conversationId, participants, null, callback);
    }

    public void addMember(String conversationId, List<Long> participants, Map<String, String> ext, Callback2<List<Member>> callback) {
        AddMemberHandler addMemberHandler = new AddMemberHandler(callback);
        addMemberHandler.add(conversationId, participants, ext, null);
    }

    /**
     * This overload passes refIndex to the handler in place of a RequestCallback.
     */
    public void addMember(String conversationId, long refIndex, List<Long> participants, Map<String, String> ext, Callback2<List<Member>> callback) {
        AddMemberHandler addMemberHandler = new AddMemberHandler(callback);
        addMemberHandler.add(conversationId, refIndex, participants, ext);
    }

    /**
     * Extended add: maxIndex, leaveMode and mode go to the handler unchanged.
     */
    public void addMember(String conversationId, long maxIndex, List<Long> participants, int leaveMode, int mode, Map<String, String> ext, Callback2<List<Member>> callback) {
        AddMemberHandler addMemberHandler = new AddMemberHandler(callback);
        addMemberHandler.add(conversationId, maxIndex, participants, leaveMode, mode, ext);
    }

    /****************************remove member*********************************/
    public long removeMember(String conversationId, List<Long> participants, RequestCallback callback) {
        RemoveMemberHandler removeMemberHandler = new RemoveMemberHandler();
        return removeMemberHandler.remove(conversationId, participants, null, callback);
    }

    public void removeMember(String conversationId, List<Long> participants, Map<String, String> ext, Callback2<List<Member>> callback) {
        RemoveMemberHandler removeMemberHandler = new RemoveMemberHandler(callback);
        removeMemberHandler.remove(conversationId, participants, ext, null);
    }

    /****************************Load member*****************************/
    public long loadMember(String conversationId, RequestCallback callback) {
        LoadMemberHandler loadMemberHandler = new LoadMemberHandler();
        return loadMemberHandler.load(conversationId, callback);
    }

    /**
     * Fire-and-forget load with no callback of either kind.
     */
    public void loadMember(String conversationId) {
        LoadMemberHandler loadMemberHandler = new LoadMemberHandler();
        loadMemberHandler.load(conversationId, null);
    }

    public void loadMember(String conversationId, Callback2<List<Member>> callback) {
        LoadMemberHandler loadMemberHandler = new LoadMemberHandler(callback);
        loadMemberHandler.load(conversationId, null);
    }

    /****************************SetMemberRole*****************************/
    public long setMemberRole(String conversationId, long userId, int role, RequestCallback callback) {
        UpdateMemberHandler updateMemberHandler = new UpdateMemberHandler();
        return updateMemberHandler.changeRole(conversationId, userId, role, null, callback);
    }

    public void setMemberRole(String conversationId, long userId, int role, Map<String, String> ext, Callback2<Member> callback) {
        UpdateMemberHandler updateMemberHandler = new UpdateMemberHandler(callback);
        updateMemberHandler.changeRole(conversationId, userId, role, ext, null);
    }

    /****************************ChangeMemberAlias*****************************/
    public long changeMemberAlias(String conversationId, long userId, String alias, RequestCallback callback) {
        UpdateMemberHandler updateMemberHandler = new UpdateMemberHandler();
        return updateMemberHandler.changeAlias(conversationId, userId, alias, null, callback);
    }

    public void changeMemberAlias(String conversationId, long userId, String alias, Map<String, String> ext, Callback2<Member> callback) {
        UpdateMemberHandler updateMemberHandler = new UpdateMemberHandler(callback);
        updateMemberHandler.changeAlias(conversationId, userId, alias, ext, null);
    }

    /****************************LeaveConversation*****************************/
    public long leaveConversation(String conversationId, RequestCallback callback) {
        LeaveConversationHandler leaveConversationHandler = new LeaveConversationHandler();
        return leaveConversationHandler.leave(conversationId, callback);
    }

    /**
     * deleteConversation is passed to the handler alongside the leave request.
     */
    public long leaveConversation(String conversationId, RequestCallback callback, boolean deleteConversation) {
        LeaveConversationHandler leaveConversationHandler = new LeaveConversationHandler();
        return leaveConversationHandler.leave(conversationId, callback, deleteConversation);
    }

    public long leaveConversation(String conversationId, Callback2<String> callback) {
        LeaveConversationHandler leaveConversationHandler = new LeaveConversationHandler(callback);
        return leaveConversationHandler.leave(conversationId, null);
    }

    public long leaveConversation(String conversationId, Callback2<String> callback, boolean deleteConversation) {
        LeaveConversationHandler leaveConversationHandler = new LeaveConversationHandler(callback);
        return leaveConversationHandler.leave(conversationId, null, deleteConversation);
    }

    /**********************************SetConversation************************************/
    public long changeStickTop(String conversationId, boolean isStickTop, RequestCallback callback) {
        SetConversationSettingHandler conversationSettingHandler = new SetConversationSettingHandler();
        return conversationSettingHandler.changeStickTop(conversationId, isStickTop, callback);
    }

    public void changeStickTop(String conversationId, boolean isStickTop, Callback2<Conversation> callback) {
        SetConversationSettingHandler conversationSettingHandler = new SetConversationSettingHandler(callback);
        conversationSettingHandler.changeStickTop(conversationId, isStickTop, null);
    }

    public long changeMute(String conversationId, boolean isMute, RequestCallback callback) {
        SetConversationSettingHandler conversationSettingHandler = new SetConversationSettingHandler();
        return conversationSettingHandler.changeMute(conversationId, isMute, callback);
    }

    public void changeMute(String conversationId, boolean isMute, Callback2<Conversation> callback) {
        SetConversationSettingHandler conversationSettingHandler = new SetConversationSettingHandler(callback);
        conversationSettingHandler.changeMute(conversationId, isMute, null);
    }

    /**
     * state is an int passed through unchanged.
     */
    public void changPushState(String conversationId, int state, Callback2<Conversation> callback) {
        SetConversationSettingHandler conversationSettingHandler = new SetConversationSettingHandler(callback);
        conversationSettingHandler.changePushState(conversationId, state, null);
    }

    /**
     * Unlike the other setting calls, the handler method takes no RequestCallback argument.
     */
    public void changeFavorite(String conversationId, boolean isFavorite, Callback2<Conversation> callback) {
        SetConversationSettingHandler conversationSettingHandler = new SetConversationSettingHandler(callback);
        conversationSettingHandler.changeFavorite(conversationId, isFavorite);
    }

    /**
     * Core attributes (name, icon, description, notice) go through SetConversationCoreHandler; the
     * ext overloads also send a string map.
     */
    public long updateName(String conversationId, String name, RequestCallback callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler();
        return conversationCoreHandler.updateName(conversationId, name, callback);
    }

    /**
     * This Callback2 overload still returns the handler's long result, unlike the icon,
     * description and notice Callback2 overloads.
     */
    public long updateName(String conversationId, String name, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        return conversationCoreHandler.updateName(conversationId, name, null);
    }

    public long updateName(String conversationId, String name, Map<String, String> ext, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        return conversationCoreHandler.updateName(conversationId, name, ext, null);
    }

    public long updateIcon(String conversationId, String icon, RequestCallback callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler();
        return conversationCoreHandler.updateIcon(conversationId, icon, callback);
    }

    public void updateIcon(String conversationId, String icon, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        conversationCoreHandler.updateIcon(conversationId, icon, null);
    }

    public void updateIcon(String conversationId, String icon, Map<String, String> ext, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        conversationCoreHandler.updateIcon(conversationId, icon, ext, null);
    }

    public long updateDesc(String conversationId, String desc, RequestCallback callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler();
        return conversationCoreHandler.updateDesc(conversationId, desc, callback);
    }

    public void updateDesc(String conversationId, String desc, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        conversationCoreHandler.updateDesc(conversationId, desc, null);
    }

    public void updateDesc(String conversationId, String desc, Map<String, String> ext, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        conversationCoreHandler.updateDesc(conversationId, desc, ext, null);
    }

    public long updateNotice(String conversationId, String notice, RequestCallback callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler();
        return conversationCoreHandler.updateNotice(conversationId, notice, callback);
    }

    public void updateNotice(String conversationId, String notice, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        conversationCoreHandler.updateNotice(conversationId, notice, null);
    }

    public void updateNotice(String conversationId, String notice, Map<String, String> ext, Callback2<Conversation> callback) {
        SetConversationCoreHandler conversationCoreHandler = new SetConversationCoreHandler(callback);
        conversationCoreHandler.updateNotice(conversationId, notice, ext, null);
    }

    /**
     * 会话自定义属性
     *
     * @return 请求id
     */
    public long upsertCoreExt(String conversationId, Map<String, String> ext, RequestCallback callback) {
        // RequestCallback style; the Callback2 overload below passes null for it.
        UpsertConversationCoreExtHandler upsertConversationCoreExtHandler = new UpsertConversationCoreExtHandler();
        return upsertConversationCoreExtHandler.upsertCoreExt(conversationId, ext, callback);
    }

    public void upsertCoreExt(String conversationId, Map<String, String> ext, Callback2<Conversation> callback) {
        UpsertConversationCoreExtHandler upsertConversationCoreExtHandler = new UpsertConversationCoreExtHandler(callback);
        upsertConversationCoreExtHandler.upsertCoreExt(conversationId, ext, null);
    }

    /**
     * 会话设置转置属性
     *
     * @return 请求id
     */
    public long upsertSettingExt(String conversationId, Map<String, String> ext, RequestCallback callback) {
        // Same two-style pattern as upsertCoreExt, but for setting attributes.
        UpsertConversationSettingExtHandler upsertConversationSettingExtHandler = new UpsertConversationSettingExtHandler();
        return upsertConversationSettingExtHandler.upsertSettingExt(conversationId, ext, callback);
    }

    public void upsertSettingExt(String conversationId, Map<String, String> ext, Callback2<Conversation> callback) {
        UpsertConversationSettingExtHandler upsertConversationSettingExtHandler = new UpsertConversationSettingExtHandler(callback);
        upsertConversationSettingExtHandler.upsertSettingExt(conversationId, ext, null);
    }

    /**
     * 会话盒子设置转置属性
     */
    public void upsertBoxSettingExt(String conversationId, Map<String, String> ext, Callback2<Conversation> callback) {
        // Reuses the method name upsertSettingExt on the box-setting handler, with null for the
        // RequestCallback.
        UpsertConversationBoxSettingExtHandler upsertConversationBoxSettingExtHandler = new UpsertConversationBoxSettingExtHandler(callback);
        upsertConversationBoxSettingExtHandler.upsertSettingExt(conversationId, ext, null);
    }

    public void recallMsg(com.bytedance.im.core.model.Message message) {
        // No callback; the recall result is not reported to the caller.
        RecallMsgHandler recallMsgHandler = new RecallMsgHandler();
        recallMsgHandler.recall(message);
    }

    public void recallMsg(com.bytedance.im.core.model.Message message, Callback2<com.bytedance.im.core.model.Message> callback) {
        RecallMsgHandler recallMsgHandler = new RecallMsgHandler(callback);
        recallMsgHandler.recall(message);
    }

    /**
     * 废弃，使用{@link IMHandlerCenter#sendUserAction2(UserActionMessage2, Callback2)}
     */
    @Deprecated
    public void sendUserAction(UserActionMessage userAction, Callback2<Boolean> callback) {
        // Runs through SendActionHandler, while sendUserAction2 uses SendUserActionHandler.
        new SendActionHandler(callback).send(userAction);
    }

    /**
     * Only sets the flag; queued requests and the handler are untouched.
     */
    public void notifyOnline() {
        mIsWsOnline = true;
    }

    /**
     * Clears the flag and removes all pending callbacks and messages from the main-thread handler.
     * RequestItems not yet dispatched never reach handleMsg, and runnables from postRunnable are
     * dropped.
     */
    public void notifyOffline() {
        mIsWsOnline = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isWsOnline() {
        return mIsWsOnline;
    }

    /**
     * Static, so registrations apply to every caller; the order of registration decides priority
     * in fitHandler.
     */
    private static List<FitHandlerIntercept> interceptList = new ArrayList<>();

    /**
     * An implementation returns a handler to claim the command, or null to decline it.
     */
    public interface FitHandlerIntercept {
        IMBaseHandler fitHandler(IMCMD cmd, RequestItem requestItem);
    }

    /**
     * Assigns a handler to a pushed command. The three built-in notify commands get their fixed
     * handlers first. Then interceptors are asked in order, and the first non-null answer replaces
     * any built-in choice. Returns the item if either step matched, or null otherwise. Example:
     * NEW_MSG_NOTIFY plus an interceptor returning handler H gives an item holding H.
     */
    public static RequestItem fitHandler(IMCMD cmd, RequestItem requestItem) {
        boolean fitSucceed = false;
        if (cmd == IMCMD.NEW_MSG_NOTIFY) {
            fitSucceed = true;
            requestItem.setHandler(new NewMsgNotifyHandler());
        } else if (cmd == IMCMD.STRANGER_NEW_MSG_NOTIFY) {
            fitSucceed = true;
            requestItem.setHandler(new StrangerNewMsgNotifyHandler());
        } else if (cmd == IMCMD.NEW_P2P_MSG_NOTIFY) {
            fitSucceed = true;
            requestItem.setHandler(new NewP2PMsgNotifyHandler());
        }

        boolean intercepted = false;
        if (interceptList != null && !interceptList.isEmpty()) {
            for (FitHandlerIntercept item : interceptList) {
                IMBaseHandler interceptHandler = item.fitHandler(cmd, requestItem);
                // A declining interceptor leaves the handler as it was, and later interceptors are
                // still asked.
                if (interceptHandler != null) {
                    requestItem.setHandler(interceptHandler);
                    intercepted = true;
                    break;
                }
            }
        }
        if (fitSucceed || intercepted) {
            return requestItem;
        }
        return null;
    }

    public static void addFitHandlerIntercept(FitHandlerIntercept intercept) {
        // Duplicates are allowed; the same interceptor added twice is simply asked twice.
        interceptList.add(intercept);
    }

    public static void removeFitHandlerIntercept(FitHandlerIntercept intercept) {
        // Removes by equals, one occurrence per call.
        interceptList.remove(intercept);
    }

    /**
     * The callback receives each participant's minimum index for the conversation.
     */
    public void getConversationMinIndex(String conversationId, Callback2<List<ParticipantMinIndex>> callback) {
        GetConversationParticipantsMinIndexHandler getConversationParticipantsMinIndexHandler = new GetConversationParticipantsMinIndexHandler(callback);
        getConversationParticipantsMinIndexHandler.get(conversationId);
    }

    public void getConversationReadIndex(String conversationId, Callback2<List<ParticipantReadIndex>> callback) {
        GetConversationParticipantsReadIndexHandler getConversationParticipantsReadIndexHandler = new GetConversationParticipantsReadIndexHandler(callback);
        getConversationParticipantsReadIndexHandler.get(conversationId);
    }

    /**
     * Delegates to a shared helper singleton, not a new handler, so batching is managed by the
     * helper.
     */
    public void batchGetConversationReadIndex(List<com.bytedance.im.core.model.Message> messages, String conversationId, Callback2<List<ConversationMessage>> callback) {
        BatchGetMultiConversationParticipantsReadIndexHelper.inst().batchGetMessageReadStatusModel(messages, conversationId, callback);
    }

    /**
     * Acknowledges the server response over the websocket path.
     */
    public void clientAckHandler(Response response) {
        ClientAckHandler serverAckRunnable = new ClientAckHandler();
        serverAckRunnable.wsClientAck(response);
    }

    /**
     * A null list returns at once; otherwise requestItem and its response must be non-null.
     * Command, start time, log id and inbox come from the response, and a null start_time_stamp
     * becomes 0L.
     */
    public void clientAckListHandler(RequestItem requestItem, List<com.bytedance.im.core.model.Message> messages, MsgReportType type) {
        if (messages == null) {
            return;
        }
        ClientBatchAckHandler clientBatchAckHandler = new ClientBatchAckHandler();
        clientBatchAckHandler.clientBatchAckByUser(messages, requestItem.getResponse().cmd, requestItem.getResponse().start_time_stamp == null ? 0L :
                        requestItem.getResponse().start_time_stamp, requestItem.getResponse().log_id,
                requestItem.getResponse().inbox_type, type);
    }

    /**
     * Acknowledgement for messages loaded from the database; there is no response, so command 0,
     * time 0L and an empty log id are sent.
     */
    public void clientAckListHandler(List<com.bytedance.im.core.model.Message> messages, int inboxType, MsgReportType type) {
        if (messages == null) {
            return;
        }
        ClientBatchAckHandler clientBatchAckHandler = new ClientBatchAckHandler();
        clientBatchAckHandler.clientBatchAckByLoadDB(messages, 0, 0L, "", inboxType, type);
    }

    /**
     * 禁言处理
     */
    public void setMemberSilent(boolean isSilent, String conversationId, List<SilentMember> silentMembers
            , Map<String, String> ext, Callback2<List<Long>> listener) {
        // isSilent selects silencing or unsilencing for the listed members; the listener receives
        // a list of longs.
        SilentMemberHandler silentMemberHandler = new SilentMemberHandler(listener);
        silentMemberHandler.setMemberSilent(isSilent, conversationId, silentMembers, ext);
    }

    /**
     * The handler takes the arguments in a different order, with the two flags first and the
     * conversation id last.
     */
    public void setConversationSilent(String conversationId, boolean isSilent, boolean isViewerSilent, Callback2<String> listener) {
        SilentConversationHandler silentConversationHandler = new SilentConversationHandler(listener);
        silentConversationHandler.setConversationSilent(isSilent, isViewerSilent, conversationId);
    }

    /**
     * Every marking parameter is passed straight to the handler; the result goes to the callback.
     */
    public void markMessage(String conversationId, long minIndex, int markType, long messageId, boolean mark,
                            ActionType actionType, long markedTimeStamp, long markedIndex, Callback2<MarkMessageResult> callback) {
        MarkMessageHandler markMessageHandler = new MarkMessageHandler(callback);
        markMessageHandler.markMessage(conversationId, minIndex, markType, messageId, mark, actionType, markedTimeStamp, markedIndex);

    }

    /**
     * Pulls marked messages between minIndex and maxIndex; reverse and ignoreLastMsg shape the
     * pull.
     */
    public void pullMarkMessage(String conversationId, long minIndex, long maxIndex, boolean reverse,
                                ActionType actionType, long actionTimeStamp, boolean ignoreLastMsg, Callback2<PullMarkMessageResult> callback) {
        PullMarkMessageHandler pullMarkMessageHandler = new PullMarkMessageHandler(callback);
        pullMarkMessageHandler.pullMarkMessage(conversationId, minIndex, maxIndex, reverse, actionType, actionTimeStamp, ignoreLastMsg);
    }

    /**
     * Unmarks all the listed message ids in one request.
     */
    public void batchUnmarkMessage(String conversationId, long minIndex, int markType, List<Long> messageIdList,
                                   ActionType actionType, long markedTimeStamp, Callback2<StatusInfo> callback) {
        BatchUnmarkMessageHandler batchUnmarkMessageHandler = new BatchUnmarkMessageHandler(callback);
        batchUnmarkMessageHandler.batchUnmarkMessage(conversationId, minIndex, markType, messageIdList,
                actionType, markedTimeStamp);
    }

    /**
     * Reports counts from markMessageIdMap for the mark type.
     */
    public void markMsgUnreadCountReport(String conversationId, long minIndex, int markType, long markedMessageId,
                                         Map<Long, Long> markMessageIdMap, Callback2<MarkMsgUnreadCountReportResult> callback) {
        MarkMsgUnreadCountReportHandler markMsgUnreadCountReportHandler = new MarkMsgUnreadCountReportHandler(callback);
        markMsgUnreadCountReportHandler.markMsgUnreadCountReport(conversationId, minIndex, markType, markedMessageId, markMessageIdMap);
    }

    /**
     * When reset is set, the handler is asked to reset while it reads unread counts for the listed
     * ids.
     */
    public void markMsgGetUnreadCount(String conversationId, long minIndex, int markType, boolean reset,
                                      List<Long> markMessageIdList, Callback2<MarkMsgGetUnreadCountResult> callback) {
        MarkMsgGetUnreadCountHandler markMsgGetUnreadCountHandler = new MarkMsgGetUnreadCountHandler(callback);
        markMsgGetUnreadCountHandler.markMsgGetUnreadCount(conversationId, minIndex, markType, reset, markMessageIdList);
    }

    /**
     * 根据消息服务Id获取消息
     */
    public void getMsgByServerID(long serverId, Conversation conversation, Callback2<com.bytedance.im.core.model.Message> listener) {
        // Looks up a message by server id within the given conversation.
        GetMessageByIdHandler getMsgByServerIdHandler = new GetMessageByIdHandler(listener);
        getMsgByServerIdHandler.get(serverId, conversation);
    }

    /**
     * 上报动作通知
     */
    public void sendUserAction2(UserActionMessage2 userAction, Callback2<Boolean> callback) {
        // Uses SendUserActionHandler, the handler that the deprecated sendUserAction points
        // callers to.
        SendUserActionHandler actionHandler = new SendUserActionHandler(callback);
        actionHandler.send(userAction);
    }
}
