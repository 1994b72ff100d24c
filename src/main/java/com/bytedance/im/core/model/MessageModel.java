/*
 * Keeps a registry of open message lists per conversation id, and in each list an index-ordered
 * copy of the messages it has loaded. Every store call runs inside Task.execute, and its callback
 * updates each registered list of the conversation with upsert or remove before telling that
 * list's observer. A send has three steps: store the message as sending, send the request, then
 * store the final status in finish and tell the listener. Page loads feed only the list that
 * asked. Sends, deletes, updates and received messages reach a list only between register and
 * unregister.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;
import com.bytedance.im.core.proto.SendMessageResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open message list of one conversation. It loads pages from the store (the latest first,
 * then older or newer ones) and keeps the loaded messages in index order. Sends, deletes,
 * updates and messages received reach every registered list of the conversation through its
 * observer, on the main thread.
 */
public class MessageModel {
    /**
     * Maps each conversation id to its registered lists. The values are CopyOnWriteArrayLists, so
     * the static dispatchers can loop over them while another list registers or unregisters.
     */
    private static final Map<String, List<MessageModel>> REGISTERED = new ConcurrentHashMap<>();

    private final String conversationId;
    /**
     * Loaded messages in ascending index order, kept that way by upsert; every access goes through
     * a method or block synchronized on this model.
     */
    private final List<Message> innerList = new ArrayList<>();
    /**
     * The dispatchers skip notifying a model whose observer is null, but they still update its
     * innerList.
     */
    private IMessageObserver observer;

    public MessageModel(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Conversation getConversation() {
        return ConversationListModel.inst().getConversation(conversationId);
    }

    /**
     * Sets the one observer of this list; it replaces an earlier one.
     */
    public void register(IMessageObserver observer) {
        // The observer is set before the registry entry is added, so the first dispatch that
        // reaches this model already has an observer to call.
        this.observer = observer;
        List<MessageModel> models = REGISTERED.get(conversationId);
        if (models == null) {
            models = new CopyOnWriteArrayList<>();
            REGISTERED.put(conversationId, models);
        }
        // Registering the same model twice must not list it twice, or every dispatch would update
        // and notify it twice.
        if (!models.contains(this)) {
            models.add(this);
        }
    }

    /**
     * Clears the observer and drops this model from its conversation's registry list; that list
     * stays in the map even when it becomes empty.
     */
    public void unregister() {
        observer = null;
        List<MessageModel> models = REGISTERED.get(conversationId);
        if (models != null) {
            models.remove(this);
        }
    }

    /**
     * A copy of the loaded messages.
     */
    public synchronized List<Message> getInnerList() {
        // Returns a copy so callers can iterate while callbacks change innerList; the Message
        // objects inside are the same ones the model holds.
        return new ArrayList<>(innerList);
    }

    /**
     * The loaded messages, oldest first.
     */
    public List<Message> getMessageListSync() {
        return getInnerList();
    }

    /**
     * Loads the latest page; the observer gets it in onQueryMessage.
     */
    public void initMessageList() {
        // The page size is read when the call is made, not when the task runs.
        final int pageSize = IMClient.inst().getOptions().pageSize;
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                // Long.MAX_VALUE is also the bound loadOlderMessageList falls back to when nothing
                // is loaded.
                return IMMsgDao.getOlder(conversationId, Long.MAX_VALUE, pageSize);
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> page) {
                // A null page counts as empty, so the list is cleared and the observer gets an
                // empty list.
                List<Message> list = page == null ? new ArrayList<>() : page;
                // Replaces rather than merges, so anything loaded or upserted before this callback
                // is dropped.
                synchronized (MessageModel.this) {
                    innerList.clear();
                    innerList.addAll(list);
                }
                if (observer != null) {
                    observer.onQueryMessage(list, 0, conversationId);
                }
            }
        });
    }

    /**
     * Loads the page before the oldest loaded message; the observer gets it in onLoadOlder.
     */
    public void loadOlderMessageList() {
        final int pageSize = IMClient.inst().getOptions().pageSize;
        final long before;
        synchronized (this) {
            // The first loaded message has the lowest index because innerList is ascending; with
            // nothing loaded, this falls back to Long.MAX_VALUE, as in initMessageList.
            before = innerList.isEmpty() ? Long.MAX_VALUE : innerList.get(0).getIndex();
        }
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                // Asks for one more than a page; the extra entry only tells whether more remain.
                return IMMsgDao.getOlder(conversationId, before, pageSize + 1);
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> page) {
                List<Message> list = page == null ? new ArrayList<>() : page;
                // With pageSize 20 and 21 entries returned, hasMore is true and the first entry is
                // dropped, leaving 20; with 20 or fewer, hasMore is false and all are kept.
                boolean hasMore = list.size() > pageSize;
                if (hasMore) {
                    list = new ArrayList<>(list.subList(1, list.size()));
                }
                synchronized (MessageModel.this) {
                    // The page is put in front as one block in the order the store gave it,
                    // without going through upsert, so no uuid check or index sort happens here.
                    innerList.addAll(0, list);
                }
                if (observer != null) {
                    observer.onLoadOlder(list, hasMore);
                }
            }
        });
    }

    /**
     * Loads the page after the newest loaded message; the observer gets it in onLoadNewer.
     */
    public void loadNewerMessageList() {
        final int pageSize = IMClient.inst().getOptions().pageSize;
        final long after;
        synchronized (this) {
            // The last loaded message has the highest index; with nothing loaded, the bound is 0.
            after = innerList.isEmpty() ? 0 : innerList.get(innerList.size() - 1).getIndex();
        }
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                return IMMsgDao.getNewer(conversationId, after, pageSize + 1);
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> page) {
                List<Message> list = page == null ? new ArrayList<>() : page;
                // Unlike the older page, this one keeps its first pageSize entries: with pageSize
                // 20 and 21 returned, the entry at position 20 is dropped.
                boolean hasMore = list.size() > pageSize;
                if (hasMore) {
                    list = new ArrayList<>(list.subList(0, pageSize));
                }
                synchronized (MessageModel.this) {
                    // Each message goes through upsert, so a message already loaded under the same
                    // uuid is replaced and the rest slot in by index.
                    for (Message message : list) {
                        upsert(message);
                    }
                }
                if (observer != null) {
                    observer.onLoadNewer(list, hasMore);
                }
            }
        });
    }

    /**
     * Stores a message of the user without sending it yet (its media may still be uploading) and
     * shows it in the open lists; sendMessage sends it later under the same uuid and index.
     */
    public static void addMessage(final Message message, final IRequestListener<Message> listener) {
        // Both checks run before any store work; a failure gives an IMError with only checkMsg set
        // and code 0.
        final Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
        if (!IMClient.inst().isLogin() || conversation == null) {
            if (listener != null) {
                listener.onFailure(IMError.newBuilder().checkMsg("not logged in or no conversation").build());
            }
            return;
        }
        // Only an index of 0 or less is replaced, so a message that already has an index keeps it
        // when it is stored again.
        if (message.getIndex() <= 0) {
            message.setIndex(conversation.getLastMessageIndex() + 1);
        }
        // The status is reset to sending even for a message that was stored before.
        message.setMsgStatus(Message.MSG_STATUS_SENDING);
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMMsgDao.insertOrUpdate(message);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean saved) {
                if (saved == null || !saved) {
                    if (listener != null) {
                        listener.onFailure(IMError.newBuilder().checkMsg("save message failed").build());
                    }
                    return;
                }
                // Open lists see the message only after the save succeeds; each list upserts it
                // and its observer gets onAddMessage with 0 as the first argument.
                for (MessageModel model : registered(message.getConversationId())) {
                    model.upsert(message);
                    if (model.observer != null) {
                        model.observer.onAddMessage(0, message);
                    }
                }
                // The conversation list hears of the message after the open lists and before the
                // listener.
                ConversationListModel.inst().onMessageChanged(message);
                if (listener != null) {
                    listener.onSuccess(message);
                }
            }
        });
    }

    /**
     * Stores the message as sending, shows it in the open lists, and sends it to the server.
     * The listener hears the server's answer; a message the server's check refuses fails with
     * the check message. Sending a stored message again resends it under the same uuid.
     */
    public static void sendMessage(final Message message, final IRequestListener<Message> listener) {
        // The same login and conversation checks as addMessage, with the same failure error.
        final Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
        if (!IMClient.inst().isLogin() || conversation == null) {
            if (listener != null) {
                listener.onFailure(IMError.newBuilder().checkMsg("not logged in or no conversation").build());
            }
            return;
        }
        if (message.getIndex() <= 0) {
            message.setIndex(conversation.getLastMessageIndex() + 1);
        }
        message.setMsgStatus(Message.MSG_STATUS_SENDING);
        // Whatever mergeAttachmentIntoContent changes on the message is in place before both the
        // save and the request.
        if (IMClient.inst().getOptions().autoMergeAttachment) {
            AttachmentUtils.mergeAttachmentIntoContent(message);
        }
        // Timing starts before the first save, so costTime covers that save plus the request round
        // trip.
        final SendMsgMetrics metrics = new SendMsgMetrics();
        metrics.startTime = System.currentTimeMillis();
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMMsgDao.insertOrUpdate(message);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean saved) {
                if (saved == null || !saved) {
                    if (listener != null) {
                        listener.onFailure(IMError.newBuilder().checkMsg("save message failed").build());
                    }
                    return;
                }
                for (MessageModel model : registered(message.getConversationId())) {
                    model.upsert(message);
                    if (model.observer != null) {
                        model.observer.onSendMessage(0, message, metrics);
                    }
                }
                ConversationListModel.inst().onMessageChanged(message);
                // The request goes out only after the first save has succeeded and the lists
                // already show the message as sending.
                send(message, metrics, listener);
            }
        });
    }

    /**
     * client_message_id carries the uuid; ext and refMsg go along with the message, but localExt
     * is not sent.
     */
    private static void send(final Message message, final SendMsgMetrics metrics, final IRequestListener<Message> listener) {
        SendMessageRequestBody body = new SendMessageRequestBody.Builder()
                .conversation_id(message.getConversationId())
                .conversation_type(message.getConversationType())
                .conversation_short_id(message.getConversationShortId())
                .content(message.getContent())
                .ext(message.getExt())
                .message_type(message.getMsgType())
                .client_message_id(message.getUuid())
                .reference_info(message.getRefMsg())
                .build();
        IMClient.inst().send(IMCMD.SEND_MESSAGE.getValue(), new RequestBody.Builder().send_message_body(body).build(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(RequestItem item) {
                        // A response without a body, or a body without a send_message_body, counts
                        // as a failure.
                        SendMessageResponseBody response = item.getResponse().body == null ? null
                                : item.getResponse().body.send_message_body;
                        // A non-zero status fails, while a null status counts as success; the
                        // error takes the item's code and the response's check_message, or "no
                        // send body" when there is no response.
                        if (response == null || (response.status != null && response.status != 0)) {
                            String check = response == null ? "no send body" : response.check_message;
                            finish(message, metrics, false, IMError.newBuilder().code(item.getCode())
                                    .checkMsg(check).build(), listener);
                            return;
                        }
                        // msgId changes only when the server returns an id; otherwise it keeps its
                        // earlier value.
                        if (response.server_message_id != null) {
                            message.setMsgId(response.server_message_id);
                        }
                        finish(message, metrics, true, null, listener);
                    }

                    @Override
                    public void onFailure(RequestItem item) {
                        // A failed request gives the item's code, with its message as statusMsg
                        // and no checkMsg.
                        finish(message, metrics, false, IMError.from(item), listener);
                    }
                });
    }

    /**
     * Last step of a send, called from both the success and the failure branch of the request
     * callback.
     */
    private static void finish(final Message message, SendMsgMetrics metrics, final boolean success, final IMError error,
                               final IRequestListener<Message> listener) {
        // Measured here, before the final save, so costTime does not include the final save.
        metrics.costTime = System.currentTimeMillis() - metrics.startTime;
        // The status becomes 1 on success and 3 on failure, and that is the value the final save
        // stores.
        message.setMsgStatus(success ? Message.MSG_STATUS_SUCCESS : Message.MSG_STATUS_FAIL);
        IMLog.i("send message " + message.getUuid() + " success " + success);
        // The callback does not read saved, so lists and listener are told whether or not this
        // save succeeds.
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMMsgDao.insertOrUpdate(message);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean saved) {
                for (MessageModel model : registered(message.getConversationId())) {
                    model.upsert(message);
                    if (model.observer != null) {
                        model.observer.onSendMessageAsyncResp(message, success);
                    }
                }
                // On success the listener gets the message; on failure it gets the IMError built
                // in send.
                if (listener != null) {
                    if (success) {
                        listener.onSuccess(message);
                    } else {
                        listener.onFailure(error);
                    }
                }
            }
        });
    }

    /**
     * Deletes the message from this device.
     */
    public static void deleteMessage(final Message message) {
        // The message is deleted from the store by its uuid alone.
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMMsgDao.delete(message.getUuid());
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean deleted) {
                // The lists drop the message by uuid and their observers get onDelMessage whatever
                // the store returned.
                for (MessageModel model : registered(message.getConversationId())) {
                    model.remove(message.getUuid());
                    if (model.observer != null) {
                        model.observer.onDelMessage(message);
                    }
                }
                // The conversation is refreshed from the store here, while the other paths call
                // onMessageChanged with the message.
                ConversationListModel.inst().refreshFromStore(message.getConversationId());
            }
        });
    }

    /**
     * Stores the message's changed ext and local ext; the open lists and its conversation hear of it.
     */
    public static void updateMessage(final Message message, final IRequestListener<Message> listener) {
        // insertOrUpdate gets the whole message, so every field is stored, not only the ext maps.
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMMsgDao.insertOrUpdate(message);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean saved) {
                if (saved == null || !saved) {
                    if (listener != null) {
                        listener.onFailure(IMError.newBuilder().checkMsg("update message failed").build());
                    }
                    return;
                }
                // Each observer gets the message wrapped in a one-element list.
                for (MessageModel model : registered(message.getConversationId())) {
                    model.upsert(message);
                    if (model.observer != null) {
                        model.observer.onUpdateMessage(Collections.singletonList(message));
                    }
                }
                // As in addMessage, the conversation list hears after the open lists and before
                // the listener.
                ConversationListModel.inst().onMessageChanged(message);
                if (listener != null) {
                    listener.onSuccess(message);
                }
            }
        });
    }

    /**
     * Messages received for the conversation reach its open lists.
     */
    static void dispatchReceived(String conversationId, List<Message> messages, ReceiveMsgExtra extra) {
        // Each list upserts the whole batch first and then gets it in a single onGetMessage call;
        // the method is package-private, so only code in this package feeds it.
        for (MessageModel model : registered(conversationId)) {
            for (Message message : messages) {
                model.upsert(message);
            }
            if (model.observer != null) {
                model.observer.onGetMessage(messages, 0, extra);
            }
        }
    }

    /**
     * Returns the live registry list, or an immutable empty list when none exists, so callers can
     * loop without a null check.
     */
    private static List<MessageModel> registered(String conversationId) {
        List<MessageModel> models = REGISTERED.get(conversationId);
        return models == null ? Collections.<MessageModel>emptyList() : models;
    }

    /**
     * Keeps one entry per uuid in ascending index order: it drops any entry with the same uuid,
     * then walks back from the end past larger indexes. For indexes 3, 5, 9 and a new 6, the walk
     * stops after 9 and the result is 3, 5, 6, 9; an equal index goes after the existing entry.
     */
    private synchronized void upsert(Message message) {
        remove(message.getUuid());
        int at = innerList.size();
        while (at > 0 && innerList.get(at - 1).getIndex() > message.getIndex()) {
            at--;
        }
        innerList.add(at, message);
    }

    /**
     * Removes at most one entry, the first whose uuid matches, which is enough because upsert
     * never leaves two entries with the same uuid.
     */
    private synchronized void remove(String uuid) {
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.get(i).getUuid().equals(uuid)) {
                innerList.remove(i);
                return;
            }
        }
    }
}
