package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations: kept in memory, stored in the conversation table, and
 * kept up to date as messages come and go. Observers hear of each change on the main thread.
 */
public class ConversationListModel {
    public static final int REASON_MESSAGE = 1;
    public static final int REASON_READ = 2;
    public static final int REASON_INFO = 3;

    private static final ConversationListModel INSTANCE = new ConversationListModel();
    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
    private final List<IConversationListObserver> observers = new CopyOnWriteArrayList<>();

    private ConversationListModel() {
    }

    public static ConversationListModel inst() {
        return INSTANCE;
    }

    public void addObserver(IConversationListObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(IConversationListObserver observer) {
        observers.remove(observer);
    }

    /**
     * Loads all conversations from the store, keeping those in memory; observers get them in onQueryConversation.
     */
    public void getAllConversation() {
        Task.execute(new ITaskRunnable<List<Conversation>>() {
            @Override
            public List<Conversation> onRun() {
                return IMConversationDao.getAll();
            }
        }, new ITaskCallback<List<Conversation>>() {
            @Override
            public void onCallback(List<Conversation> result) {
                if (!IMClient.inst().isLogin() || result == null) {
                    return;
                }
                Map<String, Conversation> map = new LinkedHashMap<>();
                for (Conversation conversation : result) {
                    conversations.putIfAbsent(conversation.getConversationId(), conversation);
                    map.put(conversation.getConversationId(), conversations.get(conversation.getConversationId()));
                }
                for (IConversationListObserver observer : observers) {
                    observer.onQueryConversation(map);
                }
                UnReadCountHelper.getInstance().notifyChanged();
            }
        });
    }

    /**
     * The conversations in memory: pinned ones first, then the most recently updated.
     */
    public List<Conversation> getAllConversationSync() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> {
            if (a.isStickTop() != b.isStickTop()) {
                return a.isStickTop() ? -1 : 1;
            }
            return Long.compare(b.getUpdatedTime(), a.getUpdatedTime());
        });
        return list;
    }

    public Conversation getConversation(String conversationId) {
        return conversationId == null ? null : conversations.get(conversationId);
    }

    /**
     * Fetches the conversation's info (core ext, mute, pin) from the server and reads its last
     * message and unread count again from the store. A conversation not known yet is added.
     */
    public void updateConversationInfo(final String conversationId) {
        if (!IMClient.inst().isLogin() || conversationId == null) {
            return;
        }
        Conversation known = getConversation(conversationId);
        int type = ConversationType.ONE_TO_ONE_CHAT.getValue();
        String[] parts = conversationId.split(":");
        if (known != null) {
            type = known.getConversationType();
        } else if (parts.length == 4 && TextUtils.isDigitsOnly(parts[1])) {
            type = Integer.parseInt(parts[1]);
        }
        fetchConversationInfo(conversationId, known == null ? 0L : known.getConversationShortId(), type, null);
    }

    /**
     * Gets the conversation's info from the server as updateConversationInfo does; the listener
     * gets the stored conversation, or the error.
     */
    public void fetchConversationInfo(final String conversationId, long shortId, int type,
                                      final IRequestListener<Conversation> listener) {
        if (!IMClient.inst().isLogin()) {
            if (listener != null) {
                listener.onFailure(IMError.newBuilder().checkMsg("not logged in").build());
            }
            return;
        }
        GetConversationInfoV2RequestBody body = new GetConversationInfoV2RequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(shortId)
                .conversation_type(type)
                .build();
        IMClient.inst().send(IMCMD.GET_CONVERSATION_INFO_V2.getValue(),
                new RequestBody.Builder().get_conversation_info_v2_body(body).build(), new RequestCallback() {
                    @Override
                    public void onSuccess(RequestItem item) {
                        ResponseBody responseBody = item.getResponse().body;
                        final ConversationInfoV2 info = responseBody == null || responseBody.get_conversation_info_v2_body == null
                                ? null : responseBody.get_conversation_info_v2_body.conversation_info;
                        if (info == null) {
                            if (listener != null) {
                                listener.onFailure(IMError.newBuilder().code(item.getCode()).checkMsg("no conversation info").build());
                            }
                            return;
                        }
                        Task.execute(new ITaskRunnable<Conversation>() {
                            @Override
                            public Conversation onRun() {
                                Conversation conversation = conversations.get(conversationId);
                                if (conversation == null) {
                                    conversation = IMConversationDao.get(conversationId);
                                }
                                if (conversation == null) {
                                    conversation = new Conversation();
                                    conversation.setConversationId(conversationId);
                                }
                                ConvertUtils.apply(info, conversation);
                                conversation.setLastMessage(IMMsgDao.getLast(conversationId));
                                conversation.setUnreadCount(IMMsgDao.countUnread(conversationId, conversation.getReadIndex()));
                                IMConversationDao.insertOrUpdate(conversation);
                                return conversation;
                            }
                        }, new ITaskCallback<Conversation>() {
                            @Override
                            public void onCallback(Conversation conversation) {
                                if (conversation == null || !IMClient.inst().isLogin()) {
                                    if (listener != null) {
                                        listener.onFailure(IMError.newBuilder().checkMsg("not logged in").build());
                                    }
                                    return;
                                }
                                boolean created = conversations.put(conversationId, conversation) == null;
                                for (IConversationListObserver observer : observers) {
                                    if (created) {
                                        observer.onCreateConversation(conversation);
                                    } else {
                                        observer.onUpdateConversation(conversation, REASON_INFO);
                                    }
                                }
                                UnReadCountHelper.getInstance().notifyChanged();
                                if (listener != null) {
                                    listener.onSuccess(conversation);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(RequestItem item) {
                        IMLog.e("get conversation info failed " + conversationId + " code " + item.getCode());
                        if (listener != null) {
                            listener.onFailure(IMError.from(item));
                        }
                    }
                });
    }

    /**
     * Reads the conversation's last message and unread count again from the store.
     */
    void refreshFromStore(final String conversationId) {
        final Conversation conversation = getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        Task.execute(new ITaskRunnable<Message>() {
            @Override
            public Message onRun() {
                conversation.setUnreadCount(IMMsgDao.countUnread(conversationId, conversation.getReadIndex()));
                conversation.setLastMessage(IMMsgDao.getLast(conversationId));
                return conversation.getLastMessage();
            }
        }, new ITaskCallback<Message>() {
            @Override
            public void onCallback(Message last) {
                notifyUpdate(conversation, REASON_MESSAGE);
            }
        });
    }

    /**
     * The one-to-one conversation with the given user, created in the store when there is none
     * yet. Its id joins both user ids, the smaller first.
     */
    public void createSingleConversation(long uid, final IRequestListener<Conversation> listener) {
        long self = IMClient.inst().getBridge() == null ? 0 : IMClient.inst().getBridge().getUid();
        if (!IMClient.inst().isLogin() || uid <= 0 || uid == self) {
            if (listener != null) {
                listener.onFailure(IMError.newBuilder().checkMsg("cannot create conversation with " + uid).build());
            }
            return;
        }
        final String conversationId = "0:" + ConversationType.ONE_TO_ONE_CHAT.getValue() + ":"
                + Math.min(uid, self) + ":" + Math.max(uid, self);
        Conversation existing = getConversation(conversationId);
        if (existing != null) {
            if (listener != null) {
                listener.onSuccess(existing);
            }
            return;
        }
        final Conversation conversation = new Conversation();
        conversation.setConversationId(conversationId);
        conversation.setConversationType(ConversationType.ONE_TO_ONE_CHAT.getValue());
        conversation.setUpdatedTime(System.currentTimeMillis());
        conversation.setSettingInfo(new ConversationSettingInfo());
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMConversationDao.insertOrUpdate(conversation);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean saved) {
                if (saved == null || !saved) {
                    if (listener != null) {
                        listener.onFailure(IMError.newBuilder().checkMsg("save conversation failed").build());
                    }
                    return;
                }
                conversations.put(conversationId, conversation);
                for (IConversationListObserver observer : observers) {
                    observer.onCreateConversation(conversation);
                }
                if (listener != null) {
                    listener.onSuccess(conversation);
                }
            }
        });
    }

    /**
     * Deletes the conversation and its messages from this device.
     */
    public void deleteConversation(final String conversationId, final IRequestListener<String> listener) {
        final Conversation conversation = getConversation(conversationId);
        if (conversation == null) {
            if (listener != null) {
                listener.onFailure(IMError.newBuilder().checkMsg("no conversation " + conversationId).build());
            }
            return;
        }
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                IMMsgDao.deleteConversation(conversationId);
                return IMConversationDao.delete(conversationId);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean deleted) {
                conversations.remove(conversationId);
                for (IConversationListObserver observer : observers) {
                    observer.onDeleteConversation(conversation);
                }
                UnReadCountHelper.getInstance().notifyChanged();
                if (listener != null) {
                    listener.onSuccess(conversationId);
                }
            }
        });
    }

    /**
     * Marks every message of the conversation read.
     */
    public void markConversationRead(String conversationId) {
        Conversation conversation = getConversation(conversationId);
        if (conversation != null) {
            markConversationRead(conversationId, conversation.getLastMessageIndex());
        }
    }

    /**
     * Marks the messages up to the given index read.
     */
    public void markConversationRead(final String conversationId, final long messageIndex) {
        final Conversation conversation = getConversation(conversationId);
        if (conversation == null || messageIndex <= conversation.getReadIndex()) {
            return;
        }
        conversation.setReadIndex(messageIndex);
        Task.execute(new ITaskRunnable<Long>() {
            @Override
            public Long onRun() {
                IMConversationDao.insertOrUpdate(conversation);
                conversation.setUnreadCount(IMMsgDao.countUnread(conversationId, messageIndex));
                return conversation.getUnreadCount();
            }
        }, new ITaskCallback<Long>() {
            @Override
            public void onCallback(Long unread) {
                notifyUpdate(conversation, REASON_READ);
            }
        });
    }

    /**
     * Marks every conversation in memory read up to its last message.
     */
    public void markAllConversationRead() {
        for (Conversation conversation : getAllConversationSync()) {
            markConversationRead(conversation.getConversationId());
        }
    }

    /**
     * The unread messages of others that mention the user, oldest first, read from the store.
     */
    public void getUnreadMentionMessages(final String conversationId, final IRequestListener<List<Message>> listener) {
        final Conversation conversation = getConversation(conversationId);
        if (conversation == null) {
            listener.onFailure(IMError.newBuilder().checkMsg("no conversation " + conversationId).build());
            return;
        }
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                List<Message> mentions = new ArrayList<>();
                for (Message message : IMMsgDao.getNewer(conversationId, conversation.getReadIndex(), Integer.MAX_VALUE)) {
                    if (!message.isSelf() && !message.isRecalled() && message.isMention()) {
                        mentions.add(message);
                    }
                }
                return mentions;
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> mentions) {
                if (mentions == null) {
                    listener.onFailure(IMError.newBuilder().checkMsg("query mentions failed").build());
                } else {
                    listener.onSuccess(mentions);
                }
            }
        });
    }

    /**
     * Stores messages that came from the server and brings their conversations up to date:
     * a conversation not seen before is created. Open message lists get them too.
     */
    public void onMessagesReceived(final List<Message> messages, final boolean fromPush) {
        if (messages.isEmpty()) {
            return;
        }
        Task.execute(new ITaskRunnable<Map<String, Conversation>>() {
            @Override
            public Map<String, Conversation> onRun() {
                Map<String, Conversation> changed = new LinkedHashMap<>();
                for (Message message : messages) {
                    Message stored = IMMsgDao.get(message.getUuid());
                    if (stored != null) {
                        message.setLocalExt(stored.getLocalExt());
                        message.setAttachments(stored.getAttachments());
                    }
                    IMMsgDao.insertOrUpdate(message);
                    String id = message.getConversationId();
                    Conversation conversation = changed.get(id);
                    if (conversation == null) {
                        conversation = conversations.get(id);
                    }
                    if (conversation == null) {
                        conversation = IMConversationDao.get(id);
                    }
                    if (conversation == null) {
                        conversation = new Conversation();
                        conversation.setConversationId(id);
                        conversation.setConversationShortId(message.getConversationShortId());
                        conversation.setConversationType(message.getConversationType());
                        conversation.setSettingInfo(new ConversationSettingInfo());
                    }
                    if (message.getIndex() >= conversation.getLastMessageIndex()) {
                        conversation.setLastMessageIndex(message.getIndex());
                        conversation.setUpdatedTime(Math.max(conversation.getUpdatedTime(), message.getCreatedAt()));
                    }
                    if (message.isSelf() && message.getIndex() > conversation.getReadIndex()) {
                        conversation.setReadIndex(message.getIndex());
                    }
                    changed.put(id, conversation);
                }
                for (Conversation conversation : changed.values()) {
                    IMConversationDao.insertOrUpdate(conversation);
                    conversation.setLastMessage(IMMsgDao.getLast(conversation.getConversationId()));
                    conversation.setUnreadCount(IMMsgDao.countUnread(conversation.getConversationId(), conversation.getReadIndex()));
                }
                return changed;
            }
        }, new ITaskCallback<Map<String, Conversation>>() {
            @Override
            public void onCallback(Map<String, Conversation> changed) {
                if (changed == null || !IMClient.inst().isLogin()) {
                    return;
                }
                for (Conversation conversation : changed.values()) {
                    boolean created = conversations.put(conversation.getConversationId(), conversation) == null;
                    List<Message> ofConversation = new ArrayList<>();
                    for (Message message : messages) {
                        if (message.getConversationId().equals(conversation.getConversationId())) {
                            ofConversation.add(message);
                        }
                    }
                    MessageModel.dispatchReceived(conversation.getConversationId(), ofConversation, new ReceiveMsgExtra(fromPush));
                    if (created) {
                        updateConversationInfo(conversation.getConversationId());
                    }
                    for (IConversationListObserver observer : observers) {
                        if (created) {
                            observer.onCreateConversation(conversation);
                        } else {
                            observer.onUpdateConversation(conversation, REASON_MESSAGE);
                        }
                    }
                }
                for (IMessageObserver listener : IMClient.inst().getMessageListeners()) {
                    listener.onGetMessage(messages, 0, new ReceiveMsgExtra(fromPush));
                }
                UnReadCountHelper.getInstance().notifyChanged();
            }
        });
    }

    /**
     * The user sent or changed a message of the conversation: it becomes the last one when it is.
     */
    void onMessageChanged(Message message) {
        Conversation conversation = getConversation(message.getConversationId());
        if (conversation == null) {
            return;
        }
        if (message.getIndex() >= conversation.getLastMessageIndex()) {
            conversation.setLastMessageIndex(message.getIndex());
            conversation.setLastMessage(message);
            conversation.setUpdatedTime(Math.max(conversation.getUpdatedTime(), message.getCreatedAt()));
        }
        if (message.isSelf() && message.getIndex() > conversation.getReadIndex()) {
            conversation.setReadIndex(message.getIndex());
        }
        final Conversation toSave = conversation;
        Task.execute(new ITaskRunnable<Long>() {
            @Override
            public Long onRun() {
                IMConversationDao.insertOrUpdate(toSave);
                toSave.setUnreadCount(IMMsgDao.countUnread(toSave.getConversationId(), toSave.getReadIndex()));
                return toSave.getUnreadCount();
            }
        }, new ITaskCallback<Long>() {
            @Override
            public void onCallback(Long unread) {
                notifyUpdate(toSave, REASON_MESSAGE);
            }
        });
    }

    /**
     * The conversation changed in memory (settings, draft, local ext): observers hear of it.
     */
    public void updateConversation(Conversation conversation, int reason) {
        if (conversation != null && conversations.containsKey(conversation.getConversationId())) {
            notifyUpdate(conversation, reason);
        }
    }

    private void notifyUpdate(Conversation conversation, int reason) {
        for (IConversationListObserver observer : observers) {
            observer.onUpdateConversation(conversation, reason);
        }
        UnReadCountHelper.getInstance().notifyChanged();
    }

    /**
     * Forgets the signed-out user's conversations.
     */
    public void clear() {
        conversations.clear();
    }
}
