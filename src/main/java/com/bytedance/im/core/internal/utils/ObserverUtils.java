/*
 * Acts as one shared event hub for the IM core. Other code registers listeners here, and the event
 * methods pass each event on to them. Conversation, message and member listeners are kept in lists
 * keyed by conversation id. Each dispatch walks the list for the event's conversation id and then,
 * where the listener kind has one, calls the single global listener. Most event methods wrap the
 * specific listener call in an IProxy, so they only choose which id to route by and what to call.
 * The init methods record finished inboxes in WaitChecker's shared collections, and when the count
 * matches CommonUtil.getInboxCount() they fire the all-done callbacks and start RepairManager.
 */
package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.InboxInitListener;
import com.bytedance.im.core.repair.RepairManager;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.link.handler.GetConfigHandler;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.ConversationHolder;
import com.bytedance.im.core.model.ConversationMessage;
import com.bytedance.im.core.model.MessageExtra;
import com.bytedance.im.core.model.MessageSendContext;
import com.bytedance.im.core.model.SysMsgCache;
import com.bytedance.im.core.model.ReadStateCache;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.MessageListCallback;
import com.bytedance.im.core.model.ConversationCallback;
import com.bytedance.im.core.model.ConversationEventListener;
import com.bytedance.im.core.model.MemberListCallback;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.MessageListener;
import com.bytedance.im.core.model.NewMsgInterceptor;
import com.bytedance.im.core.model.P2PMessageObserver;
import com.bytedance.im.core.model.ReadInfoListener;
import com.bytedance.im.core.proto.NewMessageNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Reached only through inst(); the private constructor keeps a single instance, so registrations
 * and dispatches from any caller meet in the same maps and sets.
 */
public class ObserverUtils {

    /**
     * Set to true in handleInitMessageEnd once the number of inboxes that finished their initial
     * message load equals CommonUtil.getInboxCount(); nothing in this class sets it back to false.
     */
    public static boolean sMsgInitFinished = false;
    /**
     * volatile so the double-checked locking in inst() hands other threads a fully constructed
     * instance rather than a partly built one.
     */
    private static volatile ObserverUtils sInstance;
    /**
     * Keyed by conversation id; register keeps each list sorted by ascending getCount(), so
     * conversation events reach lower-count listeners first.
     */
    private Map<String, List<ConversationEventListener>> mConversationObserverMap = new ConcurrentHashMap<>();
    /**
     * Keyed by conversation id; lists keep registration order and skip repeats, and
     * handleMessageObserver walks them in that order.
     */
    private Map<String, List<MessageListener>> mMessageObserverMap = new ConcurrentHashMap<>();
    /**
     * Per-conversation callbacks reached only by onMemberChange through handleMemberObserver;
     * unlike the other two maps, this one has no global counterpart.
     */
    private Map<String, List<ConversationCallback>> mConversationMemberObserMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write sets let the notify loops and interceptorNewMsg iterate over a snapshot while
     * other threads add or remove entries, keep insertion order, and ignore a second add of the
     * same object.
     */
    private Set<NewMsgInterceptor> mNewMsgInterceptors = new CopyOnWriteArraySet<>();
    private Set<P2PMessageObserver> mP2PMessageObserverSet = new CopyOnWriteArraySet<>();
    /**
     * Single global listeners: each registerGlobal call replaces the earlier one, and the dispatch
     * helpers call it after the per-conversation listeners of its kind, for any conversation id.
     */
    private MessageListener mGlobalMessageObserver;
    private ConversationEventListener mGlobalConversationObserver;
    /**
     * Read only by handleSecUidObserver, so it is the sole receiver of onInsertOrUpdate.
     */
    private MemberListCallback mGlobalDBMemberObserver;
    private Set<MessageListCallback> msgReadCountObservers = new CopyOnWriteArraySet<>();
    private Set<ReadInfoListener> IReadInfoUpdateListeners = new CopyOnWriteArraySet<>();

    /**
     * The unlocked first check avoids taking the class lock once the instance exists; the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static ObserverUtils inst() {
        if (sInstance == null) {
            synchronized (ObserverUtils.class) {
                if (sInstance == null) {
                    sInstance = new ObserverUtils();
                }
            }
        }
        return sInstance;
    }

    private ObserverUtils() {}

    /**
     * Uses the model's own conversation id as the key; which of the three two-argument register
     * overloads runs depends on the listener interface ConversationModel implements.
     */
    public void register(ConversationModel conversation) {
        register(conversation.getConversationId(), conversation);
    }

    /**
     * Replaces any earlier global message listener; passing null stops global message delivery,
     * because handleMessageObserver checks for null before calling it.
     */
    public void registerGlobal(MessageListener listener) {
        mGlobalMessageObserver = listener;
    }

    public void registerGlobal(ConversationEventListener listener) {
        mGlobalConversationObserver = listener;
    }

    public void registerGlobal(MemberListCallback callback) {
        mGlobalDBMemberObserver = callback;
    }

    public void unRegisterGlobal(MemberListCallback callback) {
        mGlobalDBMemberObserver = null;
    }

    /**
     * Null is ignored, and the set drops repeats, so each listener gets exactly one onResult call
     * per onMsgReadCountChange.
     */
    public void registerMsgReadCountObservers(MessageListCallback listener) {
        if (listener != null) {
            msgReadCountObservers.add(listener);
        }
    }

    public void unregisterMsgReadCountObservers(MessageListCallback listener) {
        if (listener != null) {
            msgReadCountObservers.remove(listener);
        }
    }

    /**
     * Null is ignored; listeners added here receive both onQueryInfo-style signals,
     * onQueryReadInfo and onReadInfoUpdate.
     */
    public void registerReadInfoUpdateListeners(ReadInfoListener listener) {
        if (listener != null) {
            IReadInfoUpdateListeners.add(listener);
        }
    }

    public void unregisterReadInfoUpdateListeners(ReadInfoListener listener) {
        if (listener != null) {
            IReadInfoUpdateListeners.remove(listener);
        }
    }

    /**
     * Null is ignored; interceptors are asked in the order they were added when interceptorNewMsg
     * runs.
     */
    public void registerNewMsgInterceptor(NewMsgInterceptor newMsgInterceptor) {
        if (newMsgInterceptor != null) {
            mNewMsgInterceptors.add(newMsgInterceptor);
        }
    }

    /**
     * Gets or creates the list for the id, inserts the observer once, then stores the list back;
     * the put is what places a freshly created list into the map.
     */
    public void register(String conversationId, ConversationEventListener observer) {
        List<ConversationEventListener> observers = mConversationObserverMap.get(conversationId);
        if (observers == null) {
            observers = new ArrayList<>();
        }
        // contains relies on the listener's equals, so registering the same observer again leaves
        // its position in the list unchanged.
        if (!observers.contains(observer)) {
            // 按 getCount() 升序插入，相同值排在已有观察者之后
            int i = 0;
            // Example: existing counts [1, 3, 3, 5] and a new count of 3 stop the loop at index 3,
            // the first count greater than 3, giving [1, 3, 3, 3, 5]; a new count of 9 runs to the
            // end and appends.
            while (i < observers.size()) {
                ConversationEventListener o = observers.get(i);
                // Null entries are stepped over instead of compared, so they never decide the
                // insertion point.
                if (o != null && observer.getCount() < o.getCount()) {
                    break;
                }
                i++;
            }
            observers.add(i, observer);
        }
        mConversationObserverMap.put(conversationId, observers);
    }

    public void register(ConversationHolder conversation) {
        register(conversation.getConversationId(), conversation);
    }

    /**
     * Unlike conversation listeners, message listeners are appended in registration order with no
     * sorting.
     */
    public void register(String conversationId, MessageListener observer) {
        List<MessageListener> observers = mMessageObserverMap.get(conversationId);
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        mMessageObserverMap.put(conversationId, observers);
    }

    /**
     * Same get-or-create, add-once and put-back steps as the other per-conversation registrations,
     * applied to the member-callback map.
     */
    public void register(String conversationId, ConversationCallback callback) {
        List<ConversationCallback> callbackList = mConversationMemberObserMap.get(conversationId);

        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
        mConversationMemberObserMap.put(conversationId, callbackList);
    }

    /**
     * Null is ignored; these observers are not tied to any conversation id.
     */
    public void registerP2PMessageObserver(P2PMessageObserver observer) {
        if (observer != null) {
            mP2PMessageObserverSet.add(observer);
        }
    }

    public void unregisterP2PMessageObserver(P2PMessageObserver observer) {
        if (observer != null) {
            mP2PMessageObserverSet.remove(observer);
        }
    }

    /**
     * Passes code, type and message unchanged to every registered peer-to-peer observer; no
     * conversation id filters who is called, and null entries are skipped.
     */
    public void onGetP2PMessage(int code, int type, Message message) {
        for (P2PMessageObserver observer : mP2PMessageObserverSet) {
            if (observer != null) {
                observer.onGetP2PMessage(code, type, message);
            }
        }
    }

    public void unregister(ConversationModel conversation) {
        unregister(conversation.getConversationId(), conversation);
    }

    /**
     * Only touches an existing list; after the last observer is removed the empty list stays in
     * the map, so later dispatches for that id simply iterate nothing.
     */
    public void unregister(String conversationId, ConversationEventListener observer) {
        List<ConversationEventListener> observers = mConversationObserverMap.get(conversationId);
        if (observers != null) {
            observers.remove(observer);
            mConversationObserverMap.put(conversationId, observers);
        }
    }

    public void unregister(ConversationHolder conversation) {
        unregister(conversation.getConversationId(), conversation);
    }

    /**
     * Removal uses the listener's equals; an id with no list is left as it is.
     */
    public void unregister(String conversationId, MessageListener observer) {
        List<MessageListener> observers = mMessageObserverMap.get(conversationId);
        if (observers != null) {
            observers.remove(observer);
            mMessageObserverMap.put(conversationId, observers);
        }
    }

    public void unregister(String conversationId, ConversationCallback callback) {
        List<ConversationCallback> callbackList = mConversationMemberObserMap.get(conversationId);
        if (callbackList != null) {
            callbackList.remove(callback);
            mConversationMemberObserMap.put(conversationId, callbackList);
        }
    }

    /**
     * Every read-count observer receives the same list object; the list is not filtered or split
     * by conversation.
     */
    public void onMsgReadCountChange(List<ConversationMessage> list) {
        for (MessageListCallback listener : msgReadCountObservers) {
            listener.onResult(list);
        }
    }

    public void onQueryReadInfo() {
        for (ReadInfoListener listener : IReadInfoUpdateListeners) {
            listener.onQueryReadInfo();
        }
    }

    /**
     * The same msgIds list is handed to each read-info listener in turn.
     */
    public void onReadInfoUpdate(List<String> msgIds) {
        for (ReadInfoListener listener : IReadInfoUpdateListeners) {
            listener.onReadInfoUpdate(msgIds);
        }
    }

    /**
     * A null conversation or empty id is dropped before any listener, the global one included, is
     * called, because the id selects the per-conversation list.
     */
    public void onDeleteConversation(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            handleConversationObserver(conversation.getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onConversationDeleted(conversation);
                }
            });
        }
    }

    /**
     * The reason value is forwarded unchanged; this method gives it no meaning of its own.
     */
    public void onUpdateConversation(final Conversation conversation, final int reason) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            handleConversationObserver(conversation.getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onConversationUpdated(conversation, reason);
                }
            });
        }
    }

    /**
     * Same guard and routing as onDeleteConversation, delivering the new conversation to its
     * listeners and then the global one.
     */
    public void onCreateConversation(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            handleConversationObserver(conversation.getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onConversationAdded(conversation);
                }
            });
        }
    }

    public void onDissolveConversation(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            handleConversationObserver(conversation.getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onConversationTopChanged(conversation);
                }
            });
        }
    }

    public void onLeaveConversation(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            handleConversationObserver(conversation.getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onConversationMuteChanged(conversation);
                }
            });
        }
    }

    public void onLoadOlder(List<Message> messages) {

    }

    /**
     * Members are delivered under the id given by the caller; an empty id returns early, while a
     * null members list is still passed on.
     */
    public void onLoadMember(final String conversationId, final List<Member> members) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        handleConversationObserver(conversationId, new IProxy<ConversationEventListener>() {
            @Override
            public void invoke(ConversationEventListener listener) {
                listener.onMembersAdded(conversationId, members);
            }
        });
    }

    /**
     * The first member's conversation id decides which observers run, so the list is taken to hold
     * members of one conversation; a null or empty list calls no one.
     */
    public void onUpdateMembers(final List<Member> members) {
        if (members != null && !members.isEmpty()) {
            handleConversationObserver(members.get(0).getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onMembersChanged(members);
                }
            });
        }
    }

    /**
     * Listeners receive the first member's conversation id as the id argument of onMembersAdded,
     * matching the id used for routing.
     */
    public void onAddMembers(final List<Member> members) {
        if (members != null && !members.isEmpty()) {
            handleConversationObserver(members.get(0).getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onMembersAdded(members.get(0).getConversationId(), members);
                }
            });
        }
    }

    /**
     * Routed by the first member's conversation id, like onUpdateMembers.
     */
    public void onRemoveMembers(final List<Member> members) {
        if (members != null && !members.isEmpty()) {
            handleConversationObserver(members.get(0).getConversationId(), new IProxy<ConversationEventListener>() {
                @Override
                public void invoke(ConversationEventListener listener) {
                    listener.onMembersRemoved(members);
                }
            });
        }
    }

    public void onQueryMessage(List<Message> messages) {

    }

    /**
     * Unlike the methods above, the id is not checked for emptiness, so an empty id still reaches
     * the global conversation listener.
     */
    public void onSilentMembers(final String conversationId, final int status, final List<Long> silentMembers) {
        handleConversationObserver(conversationId, new IProxy<ConversationEventListener>() {
            @Override
            public void invoke(ConversationEventListener listener) {
                listener.onMessageStatusChanged(conversationId, status, silentMembers);
            }
        });
    }

    /**
     * No emptiness check on the id either; status is forwarded unchanged.
     */
    public void onSilentConversation(final String conversationId, final int status) {
        handleConversationObserver(conversationId, new IProxy<ConversationEventListener>() {
            @Override
            public void invoke(ConversationEventListener listener) {
                listener.onConversationStatusChanged(conversationId, status);
            }
        });
    }

    /**
     * Routed by the message's own conversation id; a null message or empty id calls no listener,
     * and metrics is forwarded as given.
     */
    public void onSendMessage(final int statusCode, final Message message, final MessageSendContext metrics) {
        if (message != null && !TextUtils.isEmpty(message.getConversationId())) {
            handleMessageObserver(message.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onSendMessage(statusCode, message, metrics);
                }
            });
        }
    }

    /**
     * hasChanged is passed through unchanged to the per-conversation and global message listeners.
     */
    public void onSendMessageAsyncResp(final Message message, final boolean hasChanged) {
        if (message != null && !TextUtils.isEmpty(message.getConversationId())) {
            handleMessageObserver(message.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onSendMessageAsyncResp(message, hasChanged);
                }
            });
        }
    }

    public void onAddMessage(final int statusCode, final Message message) {
        if (message != null && !TextUtils.isEmpty(message.getConversationId())) {
            handleMessageObserver(message.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onAddMessage(statusCode, message);
                }
            });
        }
    }

    /**
     * Only messages whose getSvrStatus() is 0 are passed on, and no listener is called when none
     * remain. Observers are chosen by the conversation id of the first message passed on, so the
     * whole list is taken to belong to one conversation.
     */
    public void onGetMessage(List<Message> messages, final int msgSource, final MessageExtra extra) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // A new list is built so the filtering never alters the caller's list. Example: three
        // messages with server statuses 0, 1, 0 give a two-message list routed by the first one's
        // id.
        final List<Message> newMessages = new ArrayList<>();
        for (Message message : messages) {
            // Null entries are skipped along with any message whose server status is not 0.
            if (message != null && message.getSvrStatus() == 0) {
                newMessages.add(message);
            }
        }
        if (newMessages.isEmpty()) {
            return;
        }
        handleMessageObserver(newMessages.get(0).getConversationId(), new IProxy<MessageListener>() {
            @Override
            public void invoke(MessageListener listener) {
                listener.onGetMessage(newMessages, msgSource, extra);
            }
        });
    }

    /**
     * Same null-message and empty-id guard as the other single-message events.
     */
    public void onDelMessage(final Message message) {
        if (message != null && !TextUtils.isEmpty(message.getConversationId())) {
            handleMessageObserver(message.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onDelMessage(message);
                }
            });
        }
    }

    /**
     * Listeners are always told true as the second argument; routing uses the caller's id, not the
     * ids inside the messages.
     */
    public void onLoadOlder(final String conversationId, final List<Message> messages) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        handleMessageObserver(conversationId, new IProxy<MessageListener>() {
            @Override
            public void invoke(MessageListener listener) {
                listener.onLoadOlder(messages, true);
            }
        });
    }

    /**
     * Mirrors onLoadOlder: the caller's id picks the listeners and the second argument is always
     * true.
     */
    public void onLoadNewer(final String conversationId, final List<Message> messages) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        handleMessageObserver(conversationId, new IProxy<MessageListener>() {
            @Override
            public void invoke(MessageListener listener) {
                listener.onLoadNewer(messages, true);
            }
        });
    }

    /**
     * Wraps the message in an immutable one-element list and ends in the three-argument overload
     * with an empty old-extension map and a source of -1.
     */
    public void onUpdateMessage(Message msg) {
        onUpdateMessage(Collections.singletonList(msg));
    }

    public void onUpdateMessage(Message msg, final int from) {
        onUpdateMessage(Collections.singletonList(msg), from);
    }

    public void onUpdateMessage(List<Message> messages) {
        // -1 is the msgSource used when the caller gives none; each call builds its own empty map,
        // so listeners never share one between updates.
        onUpdateMessage(messages, new HashMap<String, Map<String, String>>(), -1);
    }

    public void onUpdateMessage(List<Message> messages, final int from) {
        onUpdateMessage(messages, new HashMap<String, Map<String, String>>(), from);
    }

    /**
     * The first message's id picks the observers, so a batch is taken to belong to one
     * conversation; a null or empty list does nothing, and unlike the single-message methods there
     * is no empty-id check.
     */
    public void onUpdateMessage(final List<Message> messages, final Map<String, Map<String, String>> oldMsgExtMap, final int msgSource) {
        if (messages != null && !messages.isEmpty()) {
            handleMessageObserver(messages.get(0).getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onUpdateMessage(messages, oldMsgExtMap, msgSource);
                }
            });
        }
    }

    /**
     * Same guard and routing as the other single-message events.
     */
    public void onRecallMessage(final Message message) {
        if (message != null && !TextUtils.isEmpty(message.getConversationId())) {
            handleMessageObserver(message.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onRecallMessage(message);
                }
            });
        }
    }

    public void onMessageInvisible(final Message message) {
        if (message != null && !TextUtils.isEmpty(message.getConversationId())) {
            handleMessageObserver(message.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onMessageInvisible(message);
                }
            });
        }
    }

    /**
     * No guard on conversationId: for an empty id the global message listener still runs.
     */
    public void onClearMessage(final String conversationId, final boolean needNotify) {
        handleMessageObserver(conversationId, new IProxy<MessageListener>() {
            @Override
            public void invoke(MessageListener listener) {
                listener.onClearMessage(conversationId, needNotify);
            }
        });
    }

    /**
     * 发送修改消息属性的消息之后回调
     */
    public void onSendModifyPropertyMsg(final int statusCode, final ModifyMsgPropertyMsg modifyMsgPropertyMsg) {
        if (modifyMsgPropertyMsg != null && !TextUtils.isEmpty(modifyMsgPropertyMsg.getConversationId())) {
            handleMessageObserver(modifyMsgPropertyMsg.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onSendModifyPropertyMsg(statusCode, modifyMsgPropertyMsg);
                }
            });
        }
    }

    /**
     * 收到修改消息属性的消息之后回调
     *
     * @param propertyMsg            属性变更消息本身
     * @param oldPropertyItemListMap 原消息属性
     * @param newPropertyItemListMap 新消息属性
     */
    public void onGetModifyPropertyMsg(final Message propertyMsg, final Map<String, List<LocalPropertyItem>> oldPropertyItemListMap, final Map<String, List<LocalPropertyItem>> newPropertyItemListMap) {
        if (propertyMsg != null && !TextUtils.isEmpty(propertyMsg.getConversationId())) {
            handleMessageObserver(propertyMsg.getConversationId(), new IProxy<MessageListener>() {
                @Override
                public void invoke(MessageListener listener) {
                    listener.onGetModifyPropertyMsg(propertyMsg, oldPropertyItemListMap, newPropertyItemListMap);
                }
            });
        }
    }

    /**
     * Only the global member callback can receive these members; no conversation id is consulted,
     * and a null or empty list calls nothing.
     */
    public void onInsertOrUpdate(final List<Member> members) {
        if (members != null && !members.isEmpty()) {
            handleSecUidObserver(new IProxy<MemberListCallback>() {
                @Override
                public void invoke(MemberListCallback listener) {
                    listener.onMembersResult(members);
                }
            });
        }
    }

    /**
     * Only callbacks registered under this conversation id run; the member-callback map has no
     * global listener.
     */
    public void onMemberChange(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            handleMemberObserver(conversation.getConversationId(), new IProxy<ConversationCallback>() {
                @Override
                public void invoke(ConversationCallback listener) {
                    listener.onConversationResult(conversation);
                }
            });
        }
    }

    /**
     * Per-conversation listeners run first in list order, then the global one; an exception from
     * any listener propagates and stops the calls after it.
     */
    private void handleMessageObserver(String conversationId, IProxy<MessageListener> handleProxy) {
        List<MessageListener> observers = mMessageObserverMap.get(conversationId);
        if (observers != null) {
            for (MessageListener listener : observers) {
                handleProxy.invoke(listener);
            }
        }
        if (mGlobalMessageObserver != null) {
            handleProxy.invoke(mGlobalMessageObserver);
        }
    }

    /**
     * Same order as the message dispatch: the per-conversation list sorted by getCount() first,
     * then the global conversation listener.
     */
    private void handleConversationObserver(String conversationId, IProxy<ConversationEventListener> handleProxy) {
        List<ConversationEventListener> observers = mConversationObserverMap.get(conversationId);
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                handleProxy.invoke(observers.get(i));
            }
        }
        if (mGlobalConversationObserver != null) {
            handleProxy.invoke(mGlobalConversationObserver);
        }
    }

    /**
     * Takes no conversation id: the single global member callback is the only target, and nothing
     * happens while it is unset.
     */
    private void handleSecUidObserver(IProxy<MemberListCallback> handleProxy) {
        if (mGlobalDBMemberObserver != null) {
            handleProxy.invoke(mGlobalDBMemberObserver);
        }
    }

    /**
     * Returns at once on a missing or empty list; null entries inside the list are skipped.
     */
    private void handleMemberObserver(String conversationId, IProxy<ConversationCallback> handleProxy) {
        List<ConversationCallback> callbackList = mConversationMemberObserMap.get(conversationId);
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (int i = 0; i < callbackList.size(); i++) {
            ConversationCallback listener = callbackList.get(i);
            if (listener != null) {
                handleProxy.invoke(listener);
            }
        }
    }

    /**
     * Returns true as soon as one interceptor claims the notification, so later interceptors are
     * not asked; false means none claimed it.
     */
    public boolean interceptorNewMsg(int bodyType, NewMessageNotify newMsgNotify) {
        for (NewMsgInterceptor newMsgInterceptor : mNewMsgInterceptors) {
            if (newMsgInterceptor != null && newMsgInterceptor.intercept(bodyType, newMsgNotify)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called per inbox when its initial message load finishes; the inbox type is recorded in
     * WaitChecker's shared collection, which is compared with the inbox count below.
     */
    public void handleInitMessageEnd(int inboxType) {
        IMLog.i("handleInitMessageEnd:" + inboxType);
        InboxInitListener inboxInitListener = IMClient.inst().getInboxInitListener();
        if (inboxInitListener != null) {
            inboxInitListener.onInitMessageEnd(inboxType);
        }
        WaitChecker.sInitMessageEndInboxSet.add(inboxType);
        // Example: with getInboxCount() of 2, the first finishing inbox leaves the size at 1 and
        // nothing more happens; the second brings it to 2, firing onAllInitMessageEnd and setting
        // sMsgInitFinished.
        if (CommonUtil.getInboxCount() == WaitChecker.sInitMessageEndInboxSet.size()) {
            IMLog.i("all inbox message init end");
            if (inboxInitListener != null) {
                inboxInitListener.onAllInitMessageEnd();
            }
            sMsgInitFinished = true;
        }
        // onInitEnd runs from here only when WaitChecker reports no conversation fetch still
        // pending for this inbox; otherwise this call does not trigger it.
        if (!WaitChecker.hasInitFetchingConversations(inboxType)) {
            onInitEnd(inboxType);
        }
        // IMClient re-checks its overall init state after every call, whether or not every inbox
        // has finished.
        IMClient.inst().checkInitState();
    }

    /**
     * Records one inbox as fully initialized; the all-inbox work below runs once the recorded
     * count matches getInboxCount().
     */
    public void onInitEnd(int inboxType) {
        IMLog.i("onInitEnd:" + inboxType);
        InboxInitListener inboxInitListener = IMClient.inst().getInboxInitListener();
        if (inboxInitListener != null) {
            inboxInitListener.onInitEnd(inboxType);
        }
        WaitChecker.sInitEndInboxSet.add(inboxType);
        if (CommonUtil.getInboxCount() == WaitChecker.sInitEndInboxSet.size()) {
            // shouldSkipInitEnd from the client options suppresses onAllInitEnd and the repair
            // start, though the inbox has already been recorded above.
            if (!IMClient.inst().getOptions().shouldSkipInitEnd()) {
                IMLog.i("all inbox init end");
                if (inboxInitListener != null) {
                    inboxInitListener.onAllInitEnd();
                }
                // With user app settings RepairManager starts at once; otherwise the config is
                // fetched first and RepairManager starts on success and on failure alike, so a
                // failed fetch does not keep it from starting.
                if (CloudConfig.isUserAppSettings()) {
                    RepairManager.onAllInboxInitEnd();
                } else {
                    new GetConfigHandler(new Callback2<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            RepairManager.onAllInboxInitEnd();
                        }

                        @Override
                        public void onFailure(IMError error) {
                            RepairManager.onAllInboxInitEnd();
                        }
                    }).get();
                }
            }
        }
    }

    /**
     * Only a successful pull notifies the system-message and read-state caches; false does
     * nothing.
     */
    public void onGlobalMsgPulled(boolean res) {
        if (res) {
            SysMsgCache.onGlobalMsgPulled();
            ReadStateCache.onGlobalMsgPulled();
        }
    }

    /**
     * Wraps one listener call so the dispatch helpers can apply a single event to each listener of
     * a type without knowing which method it calls.
     */
    private interface IProxy<T> {
        void invoke(T t);
    }
}
