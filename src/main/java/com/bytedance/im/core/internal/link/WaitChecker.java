/*
 * Keeps shared, static bookkeeping for the instant-messaging link layer. It tracks which inboxes
 * are pulling or initializing, which conversation and member ids are being fetched or are queued
 * to be fetched, and which sent messages are still waiting for a push or an async response.
 * Callers mark work with add methods, check it with has methods, and end it with remove methods.
 * checkWait turns the queued conversations and members into IMHandlerCenter requests, and
 * removeInitFetchingConversations reports the end of init through ObserverUtils. All state sits in
 * concurrent collections shared across threads, and clearWaitingAfterLogout empties the pull,
 * init, conversation, member and async-response state.
 */
package com.bytedance.im.core.internal.link;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.SendMsgHandler;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class WaitChecker {

    private static final String TAG = "WaitChecker ";

    // Hotfix redirect hook, consulted at the start of each method
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inboxes with a global pull in progress. Entries are added only when pullConversationMode is
     * 2, and unflagGlobalPulling fires its callback only for an inbox found here.
     */
    private static final Set<Integer> sGlobalPullingFlagSet = new CopyOnWriteArraySet<>();
    /**
     * Conversation ids currently being fetched; hasGettingConversation reports membership, and
     * adding the same id twice leaves a single entry.
     */
    private static final Set<String> sGettingConversationQueue = new CopyOnWriteArraySet<>();
    /**
     * Inbox ids with a message pull running; isPullingMsg is true while at least one inbox is
     * present.
     */
    private static final Set<Integer> sPullingMsgQueue = new CopyOnWriteArraySet<>();
    /**
     * Inbox ids with a recent-message pull running, kept separately from the plain message pull
     * set.
     */
    private static final Set<Integer> sPullingRecentMsgQueue = new CopyOnWriteArraySet<>();
    /**
     * Inbox ids with a command-message pull running, read and written only through the
     * PullingCmdMsg methods.
     */
    private static final Set<Integer> sPullingCmdMsgQueue = new CopyOnWriteArraySet<>();
    /**
     * Inbox ids being initialized; addInitingBoxMsg fills it and hasInitingBox and
     * removeInitingBox read and clear it.
     */
    private static final Set<Integer> sInitingBoxQueue = new CopyOnWriteArraySet<>();
    /**
     * Member ids currently being fetched, separate from sWaitMemberSet, which holds ids not yet
     * requested.
     */
    private static final Set<String> sGettingMemberQueue = new CopyOnWriteArraySet<>();
    /**
     * For each inbox, maps a conversation id to a MessageBody holding id, short id, type and
     * create time, queued until checkWait sends it. A later add with the same id replaces the
     * earlier body.
     */
    private static final Map<Integer, Map<String, MessageBody>> sWaitConversationInfoMap = new ConcurrentHashMap<>();
    /**
     * Member ids queued for loadMember on the next checkWait; set semantics merge duplicate
     * requests.
     */
    private static final Set<String> sWaitMemberSet = new CopyOnWriteArraySet<>();
    //Conversation ids still being fetched during init, per inbox
    private static final Map<Integer, List<String>> sInitFetchingConversations = new ConcurrentHashMap<>();
    /**
     * Inboxes whose init message phase has ended. It is public and filled outside this class, and
     * removeInitFetchingConversations calls onInitEnd only for inboxes found here.
     */
    public static final Set<Integer> sInitMessageEndInboxSet = new CopyOnWriteArraySet<>();
    /**
     * Public set of inboxes whose init has ended; this class only clears it on logout.
     */
    public static final Set<Integer> sInitEndInboxSet = new CopyOnWriteArraySet<>();

    //Send handlers waiting for their message to arrive by push, keyed by message uuid.
    private static final Map<String, WeakReference<SendMsgHandler>> sWaitingSendHandlerSet = new ConcurrentHashMap<>();
    /**
     * Uuids of messages waiting for an async response; removeWaitingAsyncRespMsg takes each one
     * out once.
     */
    private static final Set<String> sWaitingAsyncRespMsgSet = new CopyOnWriteArraySet<>();
    /**
     * Set global pull session flag
     */
    public static void flagGlobalPulling(int inboxType) {
        // When the redirect reports isSupported, the call is handled there and this body is
        // skipped; every method below begins with the same check.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38183).isSupported) {
            return;
        }
        // In any other pull mode the flag set stays empty, so a later unflagGlobalPulling for the
        // same inbox does nothing.
        if (IMClient.inst().getOptions().pullConversationMode != 2) {
            return;
        }
        sGlobalPullingFlagSet.add(inboxType);
                // The start notification always passes 0 as the state; the matching end
                // notification passes the caller's reason.
                IMClient.inst().getPullListener().onPullStateChanged(inboxType, 0);
    }

    /**
     * Remove global pull flag
     */
    public static void unflagGlobalPulling(int inboxType,
                                           int boxLoadEndReason) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), Integer.valueOf(boxLoadEndReason)}, null, changeQuickRedirect, true, 38160).isSupported) {
            return;
        }
        // Checking membership first means the end callback fires once per flag: a second unflag
        // for the same inbox finds nothing and returns silently.
        if (sGlobalPullingFlagSet.contains(inboxType)) {
            sGlobalPullingFlagSet.remove(inboxType);
                        IMClient.inst().getPullListener().onPullStateChanged(inboxType, boxLoadEndReason);
        }
    }

    /**
     * Clean up all data
     */
    public static void clearWaitingAfterLogout() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38176).isSupported) {
            return;
        }
        // sPullingRecentMsgQueue, sPullingCmdMsgQueue and sWaitingSendHandlerSet are not among the
        // collections cleared here.
        sGlobalPullingFlagSet.clear();
        sGettingConversationQueue.clear();
        sPullingMsgQueue.clear();
        sInitingBoxQueue.clear();
        sWaitConversationInfoMap.clear();
        sGettingMemberQueue.clear();
        sWaitMemberSet.clear();
        sInitFetchingConversations.clear();
        sInitMessageEndInboxSet.clear();
        sInitEndInboxSet.clear();
        sWaitingAsyncRespMsgSet.clear();
    }

    /**
     * Check and process whether there is data to be operated on
     */
    public static void checkWait() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38164).isSupported) {
            return;
        }
        // Passes ignoreThreshold as false, and checkWait(boolean) forwards that value unchanged to
        // getConversationInfoList.
        checkWait(false);
    }
    public static void checkWait(boolean ignoreThreshold) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(ignoreThreshold ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38172).isSupported) {
            return;
        }
        if (!sWaitConversationInfoMap.isEmpty()) {
            // Each inbox's batch is handed to getConversationInfoList and then replaced by an
            // empty map, not removed. For example, inbox 0 holding {a, b} produces one request for
            // a and b, and inbox 0 then maps to {}, so hasWaitConversations(0) returns false.
            for (int inbox : sWaitConversationInfoMap.keySet()) {
                IMHandlerCenter.inst().getConversationInfoList(inbox, sWaitConversationInfoMap.get(inbox), ignoreThreshold);
                sWaitConversationInfoMap.put(inbox, new ConcurrentHashMap<>());
            }
        }
        if (!sWaitMemberSet.isEmpty()) {
            // Members are requested one at a time, and the whole set is cleared only after the
            // loop has gone through it.
            for (String memberId : sWaitMemberSet) {
                IMHandlerCenter.inst().loadMember(memberId);
            }
            sWaitMemberSet.clear();
        }
    }

    /**
     * Data that needs to be operated in queue
     */
    public static boolean hasWaitConversations(int inboxType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38192);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only for a non-empty batch, so an inbox that checkWait has just drained,
        // which still has its empty map, reports false.
        if (!sWaitConversationInfoMap.containsKey(inboxType) || sWaitConversationInfoMap.get(inboxType).isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean hasWaitConversation(int inboxType, String conversationId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), conversationId}, null, changeQuickRedirect, true, 38168);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Also returns false when the inbox key maps to null, before containsKey is called on that
        // null.
        if (!sWaitConversationInfoMap.containsKey(inboxType)
                || sWaitConversationInfoMap.get(inboxType) == null
                || !sWaitConversationInfoMap.get(inboxType).containsKey(conversationId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are seen by checkWait and the
     * has methods.
     */
    public static Map<Integer, Map<String, MessageBody>> getWaitConversationInfoMap() {
        return sWaitConversationInfoMap;
    }

    /**
     * Returns the live map; lists fetched from it are the same lists that add and
     * removeInitFetchingConversations change.
     */
    public static Map<Integer, List<String>> getInitFetchingConversations() {
        return sInitFetchingConversations;
    }

    public static void addWaitConversation(int inboxType, MessageBody body) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), body}, null, changeQuickRedirect, true, 38158).isSupported) {
            return;
        }
        // Bodies missing a conversation id, short id or type are dropped silently; create_time is
        // not required.
        if (body.conversation_id == null
                || body.conversation_short_id == null
                || body.conversation_type == null) {
            return;
        }
        // The first add for an inbox creates its map with this body in it, and later adds put into
        // the map already there.
        Map<String, MessageBody> waiterList = sWaitConversationInfoMap.get(inboxType);
        if (waiterList == null) {
            waiterList = new ConcurrentHashMap<>();
            waiterList.put(body.conversation_id, body);
            sWaitConversationInfoMap.put(inboxType, waiterList);
        } else {
            sWaitConversationInfoMap.get(inboxType).put(body.conversation_id, body);
        }
    }

    public static void addWaitConversation(int inboxType, Message message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), message}, null, changeQuickRedirect, true, 38185).isSupported) {
            return;
        }
        // A null message is ignored; otherwise its conversation fields and creation time are
        // copied into a new body, which then goes through the same null checks.
        if (message == null) {
            return;
        }
        addWaitConversation(inboxType, new MessageBody.Builder()
                .conversation_id(message.getConversationId())
                .conversation_short_id(message.getConversationShortId())
                .conversation_type(message.getConversationType())
                .create_time(message.getCreatedAt())
                .build());
    }

    /**
     * shortId and conversationType are primitives and are always set, so in this overload only a
     * null conversationId makes the body get dropped.
     */
    public static void addWaitConversation(int inboxType, String conversationId, long shortId, int conversationType, long createTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), conversationId, Long.valueOf(shortId), Integer.valueOf(conversationType), Long.valueOf(createTime)}, null,
                changeQuickRedirect, true, 38155).isSupported) {
            return;
        }
        addWaitConversation(inboxType, new MessageBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(shortId)
                .conversation_type(conversationType)
                .create_time(createTime)
                .build());
    }

    public static void removeWaitConversation(int inboxType, String conversationId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), conversationId}, null, changeQuickRedirect, true, 38190).isSupported) {
            return;
        }
        // An unknown inbox is a no-op; removing an id that is absent from a known inbox also
        // changes nothing.
        if (sWaitConversationInfoMap.containsKey(inboxType)) {
            sWaitConversationInfoMap.get(inboxType).remove(conversationId);
        }
    }

    public static void addWaitMember(String memberId) {
        if (PatchProxy.proxy(new Object[]{memberId}, null, changeQuickRedirect, true, 38175).isSupported) {
            return;
        }
        // Null or empty member ids are never queued.
        if (!TextUtils.isEmpty(memberId)) {
            sWaitMemberSet.add(memberId);
        }
    }
    /*
     * Multi-purpose waiting queues
     */
    public static boolean hasGettingConversation(String conversationId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conversationId}, null, changeQuickRedirect, true, 38173);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Membership test only; this class never adds or removes conversation ids here on its own.
        return sGettingConversationQueue.contains(conversationId);
    }

    public static void addGettingConversation(String conversationId) {
        if (PatchProxy.proxy(new Object[]{conversationId}, null, changeQuickRedirect, true, 38177).isSupported) {
            return;
        }
        sGettingConversationQueue.add(conversationId);
    }

    public static void removeGettingConversation(String conversationId) {
        if (PatchProxy.proxy(new Object[]{conversationId}, null, changeQuickRedirect, true, 38174).isSupported) {
            return;
        }
        sGettingConversationQueue.remove(conversationId);
    }

    public static boolean isPullingMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38189);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when any inbox is pulling, e.g. {1} gives true and {} gives false, whatever inbox
        // the caller means.
        return !sPullingMsgQueue.isEmpty();
    }

    public static boolean hasPullingMsg(int inboxType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38170);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Per-inbox form of isPullingMsg, reading the same set.
        return sPullingMsgQueue.contains(inboxType);
    }

    public static void addPullingMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38182).isSupported) {
            return;
        }
        sPullingMsgQueue.add(inboxType);
    }

    public static void removePullingMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38156).isSupported) {
            return;
        }
        sPullingMsgQueue.remove(inboxType);
    }

    public static boolean hasPullingRecentMsg(int inboxType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38191);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return sPullingRecentMsgQueue.contains(inboxType);
    }

    public static void addPullingRecentMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38180).isSupported) {
            return;
        }
        sPullingRecentMsgQueue.add(inboxType);
    }

    public static void removePullingRecentMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38167).isSupported) {
            return;
        }
        sPullingRecentMsgQueue.remove(inboxType);
    }

    public static boolean hasPullingCmdMsg(int inboxType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38169);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return sPullingCmdMsgQueue.contains(inboxType);
    }

    public static void addPullingCmdMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38181).isSupported) {
            return;
        }
        sPullingCmdMsgQueue.add(inboxType);
    }

    public static void removePullingCmdMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38163).isSupported) {
            return;
        }
        sPullingCmdMsgQueue.remove(inboxType);
    }

    public static boolean hasInitingBox(int inboxType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38179);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return sInitingBoxQueue.contains(inboxType);
    }

    public static void addInitingBoxMsg(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38159).isSupported) {
            return;
        }
        // Same set that hasInitingBox checks and removeInitingBox clears.
        sInitingBoxQueue.add(inboxType);
    }

    public static void removeInitingBox(int inboxType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType)}, null, changeQuickRedirect, true, 38165).isSupported) {
            return;
        }
        sInitingBoxQueue.remove(inboxType);
    }

    public static boolean hasGettingMember(String memberId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{memberId}, null, changeQuickRedirect, true, 38193);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks the in-flight set only; a member that is only queued in sWaitMemberSet gives
        // false here.
        return sGettingMemberQueue.contains(memberId);
    }

    public static void addGettingMember(String memberId) {
        if (PatchProxy.proxy(new Object[]{memberId}, null, changeQuickRedirect, true, 38186).isSupported) {
            return;
        }
        sGettingMemberQueue.add(memberId);
    }

    public static void removeGettingMember(String memberId) {
        if (PatchProxy.proxy(new Object[]{memberId}, null, changeQuickRedirect, true, 38184).isSupported) {
            return;
        }
        sGettingMemberQueue.remove(memberId);
    }

    public static void addInitFetchingConversations(int inboxId, Collection<String> conversationIds) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxId), conversationIds}, null, changeQuickRedirect, true, 38162).isSupported) {
            return;
        }
        // A null or empty collection changes nothing and creates no list for the inbox.
        if (conversationIds == null || conversationIds.isEmpty()) {
            return;
        }
        // The first batch is copied into a new list, and later batches are added to it, so the
        // same id can appear more than once.
        List<String> ids = sInitFetchingConversations.get(inboxId);
        if (ids == null) {
            ids = new ArrayList<>(conversationIds);
            sInitFetchingConversations.put(inboxId, ids);
        } else {
            ids.addAll(conversationIds);
        }
    }

    public static void removeInitFetchingConversations(int inboxId, Collection<String> conversationIds) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxId), conversationIds}, null, changeQuickRedirect, true, 38161).isSupported) {
            return;
        }
        if (conversationIds == null || conversationIds.isEmpty()) {
            return;
        }
        // Inboxes that never got a batch are left alone and cannot fire onInitEnd from here.
        List<String> ids = sInitFetchingConversations.get(inboxId);
        if (ids == null) {
            return;
        }
        // removeAll removes every copy of each given id. For example, [a, b] minus [a] leaves [b]
        // and fires nothing; then minus [b] leaves the list empty, and if the inbox is in
        // sInitMessageEndInboxSet, onInitEnd fires.
        ids.removeAll(conversationIds);
        if (ids.isEmpty() && sInitMessageEndInboxSet.contains(inboxId)) {
            ObserverUtils.inst().onInitEnd(inboxId);
        }
    }

    public static boolean hasInitFetchingConversations(int inboxId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(inboxId)}, null, changeQuickRedirect, true, 38166);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        List<String> ids = sInitFetchingConversations.get(inboxId);
        // Gives false both for an inbox never registered and for one whose list has been emptied
        // but is still stored.
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Registers a send handler to be notified when its message arrives by push.
     */
    public static void addWaitMsgSendHandler(String uuid, SendMsgHandler handler) {
        if (PatchProxy.proxy(new Object[]{uuid, handler}, null, changeQuickRedirect, true, 38171).isSupported) {
            return;
        }
        // An empty uuid or a null handler is ignored; a new registration under the same uuid
        // replaces the earlier one.
        if (TextUtils.isEmpty(uuid) || handler == null) {
            return;
        }
        // A weak reference does not keep the handler alive; if it is garbage-collected,
        // notifyWaitSendMsgHandler finds null and returns false.
        sWaitingSendHandlerSet.put(uuid, new WeakReference<>(handler));
    }

    public static void removeWaitMsgSendHandler(String uuid) {
        if (PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 38187).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        sWaitingSendHandlerSet.remove(uuid);
    }

    public static boolean notifyWaitSendMsgHandler(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 38178);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A message with no uuid cannot be matched to a registration, so it is reported as not
        // handled.
        if (message == null || TextUtils.isEmpty(message.getUuid())) {
            return false;
        }
        WeakReference<SendMsgHandler> handlerWeakReference = sWaitingSendHandlerSet.get(message.getUuid());
        if (handlerWeakReference == null) {
            return false;
        }
        SendMsgHandler handler = handlerWeakReference.get();
        // A collected handler gives false, and its map entry is left where it is.
        if (handler == null) {
            return false;
        }
        // The registration is removed before dispatch, so a handler receives at most one push per
        // registration; its return value becomes this method's result.
        removeWaitMsgSendHandler(message.getUuid());
        return handler.handleSendMsgByPush(message);
    }

    public static void addWaitingAsyncRespMsg(String uuid) {
        if (PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 38157).isSupported) {
            return;
        }
        // Null or empty uuids are never recorded, so they can never later make
        // removeWaitingAsyncRespMsg return true.
        if (!TextUtils.isEmpty(uuid)) {
            sWaitingAsyncRespMsgSet.add(uuid);
        }
    }

    public static boolean removeWaitingAsyncRespMsg(String uuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 38188);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when this call actually removed the uuid; a second call for the same uuid, or
        // a uuid never added, returns false.
        if (TextUtils.isEmpty(uuid) || sWaitingAsyncRespMsgSet.remove(uuid) == false) {
            return false;
        }
        return true;
    }

}
