/*
 * Bridges Flutter method-channel calls to the IM message layer: each handler reads a conversation
 * id, uuid or payload from the call, works on a per-conversation MessageModel, and answers the
 * channel result once. Models are shared through the lru map, which initMessageModel fills and
 * which caps itself at 300 entries. Each model built there also gets a list-update observer, kept
 * in messageObserverCache, that pushes every list change to IMClientPlugin. The load handlers wrap
 * that observer and race the model's callback against a 3000 ms Timer. Outgoing messages are built
 * off the main thread from JSON content, then sent on HANDLER, with image and audio routed through
 * a shared ImageMessageSender. The last two methods move attachments into and out of a "__files"
 * object in the message content.
 */
package com.bytedance.ttim;

import android.text.TextUtils;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SendMsgMetrics;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.sugar.multimedia.Util;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

class MessageUtil extends CommonUtil {
    /**
     * One sender instance is shared by every image and audio send, whether it comes from
     * sendMessage or from resendMessage.
     */
    private static final ImageMessageSender imageMessageSender = new ImageMessageSender();

    /**
     * One list-update observer per conversation id. Entries are never removed here; a model
     * rebuilt after eviction gets a new observer bound to it, which replaces the entry.
     */
    private static final LinkedHashMap<String /* conversationId */, IMessageObserver> messageObserverCache = new LinkedHashMap<>();

    /**
     * Holds at most 300 models. The map keeps insertion order, so the entry dropped is the one put
     * earliest, and putting an existing key again does not move it.
     */
    private static final LinkedHashMap<String /* conversationId */, MessageModel> lru = new LinkedHashMap<String /* conversationId */, MessageModel>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, MessageModel> eldest) {
            // The check runs after each put of a new key, so the 301st distinct conversation id
            // evicts the eldest entry and leaves 300.
            if (size() > 300) {
                if (eldest.getValue() != null) {
                    // The evicted model is unregistered before it leaves the map, so its observers
                    // stop receiving events once it is no longer reachable here.
                    eldest.getValue().unregister();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Returns the cached model for the id, or builds, registers and caches one on first use. A
     * null id returns null, which every caller treats as an argument error.
     */
    public static MessageModel initMessageModel(String conversationId) {
        if (conversationId == null) {
            return null;
        }

        if (!lru.containsKey(conversationId)) {
            MessageModel messageModel = new MessageModel(conversationId);
            IMessageObserver observer = null;
            if (observer == null) {
                // Every handler reports the same captured model to Flutter, so any list change
                // (send, receive, load, update, delete, recall, clear, property change) triggers a
                // full list update for this conversation.
                observer = new MessageObserver() {

                    @Override
                    public void onSendMessage(int error, Message message, SendMsgMetrics metrics) {
                        super.onSendMessage(error, message, metrics);
                        log("onSendMessage");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onAddMessage(int error, Message message) {
                        super.onAddMessage(error, message);
                        log("onAddMessage");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onGetMessage(List<Message> list, int error, ReceiveMsgExtra receiveMsgExtra) {
                        super.onGetMessage(list, error, receiveMsgExtra);
                        log("onGetMessage");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    // Unlike the other handlers, onDelMessage, onQueryMessage, onRecallMessage and
                    // onClearMessage report without first calling the superclass handler.
                    @Override
                    public void onDelMessage(Message msg) {
                        IMClientPlugin.onMessageListUpdate(messageModel);
                        log("onDelMessage");
                    }

                    @Override
                    public void onQueryMessage(List<Message> messageList, int error, String message) {
                        log("onQueryMessage");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onLoadNewer(List<Message> messages, boolean hasMore) {
                        super.onLoadNewer(messages, hasMore);
                        log("onLoadNewer");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onLoadOlder(List<Message> messages, boolean hasMore) {
                        super.onLoadOlder(messages, hasMore);
                        log("onLoadOlder");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onUpdateMessage(List<Message> messages) {
                        super.onUpdateMessage(messages);
                        log("onUpdateMessage");
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onRecallMessage(Message message) {
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onClearMessage(String s, boolean b) {
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onSendModifyPropertyMsg(int code, ModifyMsgPropertyMsg modifyMsgPropertyMsg) {
                        super.onSendModifyPropertyMsg(code, modifyMsgPropertyMsg);
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }

                    @Override
                    public void onGetModifyPropertyMsg(Message message, Map<String, List<LocalPropertyItem>> body, Map<String, List<LocalPropertyItem>> result) {
                        super.onGetModifyPropertyMsg(message, body, result);
                        IMClientPlugin.onMessageListUpdate(messageModel);
                    }
                };
                // Replaces any earlier observer for this id, so the load handlers below always
                // wrap the observer bound to the model now in lru.
                messageObserverCache.put(conversationId, observer);
            }
            // The observer is registered before the model is published in lru, so no caller can
            // obtain the model without its list-update observer.
            messageModel.register(observer);
            lru.put(conversationId, messageModel);
        }
        return lru.get(conversationId);
    }

    /**
     * Shared lookup for the handlers that need only a model; it creates the model on demand.
     */
    private static MessageModel getMessageModel(MethodCall call) {
        return initMessageModel(getConversationId(call));
    }

    /**
     * Always starts from a fresh model: any cached one is unregistered and replaced, and the reply
     * is the JSON of the first queried list.
     */
    static void getInitMessages(MethodCall call, MethodChannel.Result result) {
        String conversationId = getConversationId(call);
        if (conversationId == null) {
            onArgumentsError(call, result);
            return;
        }

        MessageModel messageModel = lru.get(conversationId);
        if (messageModel != null) {
            // Failures while unregistering the old model are swallowed so that they cannot block
            // building the replacement.
            try {
                messageModel.unregister();
            } catch (Exception e) {
                // ignore
            }
        }
        MessageModel newInstance = new MessageModel(conversationId);
        // Put under the same key, the new instance keeps the old entry's eviction position. No
        // observer from messageObserverCache is registered on it, only the one-shot query observer
        // below.
        lru.put(conversationId, newInstance);
        newInstance.register(new MessageObserver() {
            private boolean answered;

            @Override
            public void onQueryMessage(List<Message> list, int error, String message) {
                // A method-channel result may be answered only once, so later onQueryMessage calls
                // on this model are ignored.
                if (answered) {
                    return;
                }
                answered = true;
                resultSuccess(result, GSON.toJson(list));
            }
        });
        // The observer is registered first, so a query result delivered during this call still
        // reaches it.
        newInstance.initMessageList();
    }

    /**
     * Replies with the JSON of the first non-empty older batch, or "[]" after 3000 ms. Null and
     * empty batches are skipped, so an empty load also ends in "[]" once the timer fires.
     */
    static void getOlderMessages(MethodCall call, final MethodChannel.Result result) {
        MessageModel messageModel = getMessageModel(call);
        if (messageModel == null) {
            onArgumentsError(call, result);
            return;
        }

        final Timer timer = new Timer();
        // The timer thread and the observer callback race to answer. compareAndSet lets only the
        // first winner reply, and the observer stays registered but silent afterwards.
        final AtomicBoolean answered = new AtomicBoolean(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true)) {
                    resultSuccess(result, "[]");
                }
            }
        }, 3000);

        messageModel.register(new MessageObserver() {
            @Override
            public void onLoadOlder(List<Message> messages, boolean hasMore) {
                if (messages != null && !messages.isEmpty() && answered.compareAndSet(false, true)) {
                    // Cancelling the timer here stops its thread; the timeout path does not need
                    // this because it already answered.
                    timer.cancel();
                    resultSuccess(result, GSON.toJson(messages));
                }
            }
        });
        messageModel.loadOlderMessageList();
    }

    /**
     * Replies true when the initial query returns within 3000 ms and false otherwise. The reply
     * carries no messages, because the list itself reaches Flutter through the list-update
     * observer.
     */
    static void loadInitMessages(MethodCall call, final MethodChannel.Result result) {
        String conversationId = getConversationId(call);
        if (conversationId == null) {
            onArgumentsError(call, result);
            return;
        }

        MessageModel messageModel = initMessageModel(conversationId);
        IMessageObserver observer = messageObserverCache.get(conversationId);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resultSuccess(result, false);
            }
        }, 3000);

        // The wrapper is built around the cached observer for this conversation. The overriding
        // handler runs the wrapper's own onQueryMessage first and then cancels the timer and
        // answers.
        messageModel.register(new MessageObserverWrapper(observer) {
            @Override
            public void onQueryMessage(List<Message> list, int error, String message) {
                super.onQueryMessage(list, error, message);
                timer.cancel();
                resultSuccess(result, true);
            }
        });
        messageModel.initMessageList();
    }

    /**
     * Replies with the hasMore flag from onLoadOlder, or false after 3000 ms. The caller therefore
     * sees false both when nothing older remains and when no callback arrived in time.
     */
    static void loadOlderMessages(MethodCall call, final MethodChannel.Result result) {
        String conversationId = getConversationId(call);
        if (conversationId == null) {
            onArgumentsError(call, result);
            return;
        }
        MessageModel messageModel = initMessageModel(conversationId);
        IMessageObserver observer = messageObserverCache.get(conversationId);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resultSuccess(result, false);
            }
        }, 3000);

        messageModel.register(new MessageObserverWrapper(observer) {
            @Override
            public void onLoadOlder(List<Message> messages, boolean hasMore) {
                super.onLoadOlder(messages, hasMore);
                timer.cancel();
                resultSuccess(result, hasMore);
            }
        });
        messageModel.loadOlderMessageList();
    }

    /**
     * Mirrors loadOlderMessages for the newer direction, replying with hasMore from onLoadNewer or
     * with false on timeout.
     */
    static void loadNewerMessages(MethodCall call, final MethodChannel.Result result) {
        String conversationId = getConversationId(call);
        if (conversationId == null) {
            onArgumentsError(call, result);
            return;
        }
        MessageModel messageModel = initMessageModel(conversationId);
        IMessageObserver observer = messageObserverCache.get(conversationId);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resultSuccess(result, false);
            }
        }, 3000);

        messageModel.register(new MessageObserverWrapper(observer) {
            @Override
            public void onLoadNewer(List<Message> messages, boolean hasMore) {
                super.onLoadNewer(messages, hasMore);
                timer.cancel();
                resultSuccess(result, hasMore);
            }
        });
        messageModel.loadNewerMessageList();
    }

    /**
     * 发送消息
     */
    static void sendMessage(MethodCall call, final MethodChannel.Result result) {
        // Builds the message on a worker task, then sends it on HANDLER. A build that yields null
        // is answered with a failure, while a send error is answered as success with false.
        final MessageModel messageModel = getMessageModel(call);
        if (messageModel == null) {
            onArgumentsError(call, result);
            return;
        }
        final Conversation conversation = messageModel.getConversation();
        if (conversation == null) {
            resultFailure(result, "无会话");
            return;
        }
        // The type picks the builder below. Any type other than text, image, audio or the
        // single-chat VoIP status command leaves the message null.
        final Integer msgType = getMessageType(call);
        final Map ext = getMessageExt(call);
        // The content argument is converted to a string and handed to the builder. Each builder
        // returns null on unusable content, for example text JSON without a non-empty "text" field
        // or an image whose local file does not exist.
        ITaskRunnable<Message> task = new ITaskRunnable<Message>() {
            @Override
            public Message onRun() {
                // 消息对象构建在子线程
                Message buildModel = null;
                String content = getMessageContent(call).toString();
                if (msgType == MessageType.MESSAGE_TYPE_TEXT.getValue()) {
                    buildModel = constructTextMessage(conversation, content, ext);
                } else if (msgType == MessageType.MESSAGE_TYPE_IMAGE.getValue()) {
                    buildModel = constructImageMessage(messageModel.getConversation(), content, ext);
                } else if (msgType == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
                    buildModel = constructAudioMessage(messageModel.getConversation(), content, ext);
                } else if (msgType == MessageType.MESSAGE_TYPE_VOIP_SINGLE_CHAT_STATUS_COMMAND.getValue()) {
                    buildModel = constructRtcMessage(conversation, content, ext);
                }
                return buildModel;
            }
        };
        // Receives the built message back from Task.execute and either rejects it or hands it to
        // HANDLER for sending.
        ITaskCallback<Message> cb = new ITaskCallback<Message>() {
            @Override
            public void onCallback(final Message message) {
                if (message == null) {
                    resultFailure(result, "message == null");
                    return;
                }
                // The send is posted to HANDLER rather than made from the callback thread, and its
                // outcome is reported as a boolean.
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // 切换到主线程调用发送接口
                        realSendMessage(message, new IRequestListener<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                resultSuccess(result, true);
                            }

                            @Override
                            public void onFailure(IMError error) {
                                resultSuccess(result, false);
                            }
                        });
                    }
                });
            }
        };
        Task.execute(task, cb);
    }

    /**
     * A null message fails at once with a null error. Image and audio messages go through
     * imageMessageSender, and every other type goes straight to MessageModel.sendMessage.
     */
    private static void realSendMessage(Message message, IRequestListener<Message> listener) {
        if (message == null) {
            if (listener != null) {
                listener.onFailure(null);
            }
            return;
        }
        if (message.getMsgType() == MessageType.MESSAGE_TYPE_IMAGE.getValue()
                || message.getMsgType() == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
            imageMessageSender.sendImageMessage(message, listener);
        } else {
            MessageModel.sendMessage(message, listener);
        }
    }

    /**
     * Only messages in the model's in-memory list can be resent. The first uuid match is sent once
     * and the method returns, while no match replies false.
     */
    static void resendMessage(MethodCall call, final MethodChannel.Result result) {
        MessageModel messageModel = getMessageModel(call);
        String uuid = getUuid(call);
        if (messageModel == null || uuid == null) {
            onArgumentsError(call, result);
            return;
        }
        for (Message message : messageModel.getInnerList()) {
            if (uuid.equals(message.getUuid())) {
                IRequestListener<Message> listener = new IRequestListener<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        resultSuccess(result, true);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        resultSuccess(result, false);
                    }
                };
                if (message.getMsgType() == MessageType.MESSAGE_TYPE_IMAGE.getValue()
                        || message.getMsgType() == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
                    List<Attachment> attachments = message.getAttachments();

                    // Only the first attachment is checked. If it has no remote URL yet, for
                    // example an audio message whose URL is empty, the message goes through
                    // realSendMessage and so through imageMessageSender. With a URL present it is
                    // sent directly.
                    if (attachments == null || attachments.isEmpty()
                            || (attachments.get(0).getRemoteUrl() == null || attachments.get(0).getRemoteUrl().isEmpty())) {
                        realSendMessage(message, listener);
                    } else {
                        MessageModel.sendMessage(message, listener);
                    }
                } else {
                    MessageModel.sendMessage(message, listener);
                }

                return;
            }
        }
        resultSuccess(result, false);
    }

    /**
     * Deletes the first in-memory message whose uuid matches.
     */
    static void deleteMessage(MethodCall call, MethodChannel.Result result) {
        MessageModel messageModel = getMessageModel(call);
        String uuid = getUuid(call);
        if (messageModel == null || uuid == null) {
            onArgumentsError(call, result);
            return;
        }
        for (Message message : messageModel.getInnerList()) {
            if (uuid.equals(message.getUuid())) {
                MessageModel.deleteMessage(message);
                break;
            }
        }
        // This reply is true whether or not a message matched, and it is sent without waiting for
        // the deletion.
        resultSuccess(result, true);
    }

    /**
     * Merges the localExt argument into the first matching message and persists it with
     * updateMessage, replying from that call's listener.
     */
    static void putMessageLocalExt(MethodCall call, final MethodChannel.Result result) {
        MessageModel messageModel = getMessageModel(call);
        String uuid = getUuid(call);
        Map map = call.argument("localExt");
        if (messageModel == null|| uuid == null) {
            onArgumentsError(call, result);
            return;
        }
        // Distinguishes "uuid not found", which gets a failure naming the uuid, from an update
        // that failed, which gets the update's own error.
        boolean invoked = false;
        for (Message message : messageModel.getInnerList()) {
            if (uuid.equals(message.getUuid())) {
                invoked = true;
                message.putLocalExt(map);
                MessageModel.updateMessage(message, new IRequestListener<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        resultSuccess(result, true);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        resultFailure(result, error);
                    }
                });
                break;
            }
        }
        if (!invoked) {
            resultFailure(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
        }
    }

    /**
     * Same flow as putMessageLocalExt, but merges the "ext" argument through putExt.
     */
    static void putMessageExt(MethodCall call, final MethodChannel.Result result) {
        MessageModel messageModel = getMessageModel(call);
        String uuid = getUuid(call);
        Map map = call.argument("ext");
        if (messageModel == null|| uuid == null) {
            onArgumentsError(call, result);
            return;
        }
        boolean invoked = false;
        for (Message message : messageModel.getInnerList()) {
            if (uuid.equals(message.getUuid())) {
                invoked = true;
                message.putExt(map);
                MessageModel.updateMessage(message, new IRequestListener<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        resultSuccess(result, true);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        resultFailure(result, error);
                    }
                });
                break;
            }
        }
        if (!invoked) {
            resultFailure(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
        }
    }

    /**
     * Content must be a JSON object with a non-empty "text" field. The whole JSON string becomes
     * the content, so {"text":"hi"} is stored exactly as given.
     */
    private static Message constructTextMessage(Conversation conversation, String content, Map<String, String> ext) {
        Message message = null;
        if (conversation != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                String text = json.optString("text");
                if (!TextUtils.isEmpty(text)) {
                    Message.Builder builder = new Message.Builder();
                    message = builder.conversation(conversation)
                            .msgType(MessageType.MESSAGE_TYPE_TEXT.getValue())
                            .content(content)
                            .build();
                    // The ext is set as given, even when it is null or empty; the image and audio
                    // builders set it only when it is non-empty.
                    message.setExt(ext);
                }
            } catch (JSONException e) {
                // Content that is not valid JSON is logged and yields null.
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Builds an image message whose data lives in one attachment rather than in its content. It
     * returns null when the content is not JSON or when the file at "local_path" does not exist.
     */
    public static Message constructImageMessage(Conversation conversation, String content, Map<String, String> ext) {
        Message message = null;
        if (conversation != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                String localPath = json.optString("local_path");
                File file = new File(localPath);
                if (!file.exists()) {
                    return null;
                }
                Message.Builder builder = new Message.Builder();
                message = builder.conversation(conversation)
                        .msgType(MessageType.MESSAGE_TYPE_IMAGE.getValue())
                        .build();

                // The ext is set only when it is non-empty, so a null or empty map leaves the
                // builder's default in place.
                if (ext != null && !ext.isEmpty()) {
                    message.setExt(ext);
                }

                String thumbWidth = json.optString("thumb_width");
                String thumbHeight = json.optString("thumb_height");
                String originWidth = json.optString("preview_width");
                String originHeight = json.optString("preview_height");
                String mimeType = json.optString("mime_type");
                String isUseEncrypt = json.optString("need_encrypt");
                String fileExt = json.optString("image_suffix");
                // Only the exact string "1" enables encryption: "need_encrypt":1 is read by
                // optString as "1" and becomes true, while "true" becomes false.
                boolean needEncrypt = "1".equals(isUseEncrypt);


                // Type "jpg" is fixed whatever the file is. The length and MD5 hash come from the
                // local file, the MIME type defaults to image/jpeg, and display type "media" is
                // the key mergeAttachmentIntoContent later files it under.
                Attachment coverAttachment = new Attachment();
                coverAttachment.setType("jpg");
                coverAttachment.setLength(file.length());
                coverAttachment.setLocalPath(localPath);
                coverAttachment.setMsgUuid(message.getUuid());
                coverAttachment.setMimeType(TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType);
                coverAttachment.setHash(Util.fileToMD5(localPath));
                coverAttachment.setDisplayType("media");

                // Missing dimensions are stored as "0"; for example {"thumb_width":120} gives
                // thumb_width "120" and thumb_height "0". The suffix is copied as read, so it is
                // empty when absent.
                Map<String, String> extCover = new HashMap<>();
                extCover.put("s:file_ext_key_need_encrypt", needEncrypt ? "1" : "0");
                extCover.put("s:file_ext_key_type", "file_ext_value_type_image");
                extCover.put("s:file_ext_key_thumb_width", TextUtils.isEmpty(thumbWidth) ? "0" : thumbWidth);
                extCover.put("s:file_ext_key_thumb_height", TextUtils.isEmpty(thumbHeight) ? "0" : thumbHeight);
                extCover.put("s:file_ext_key_preview_width", TextUtils.isEmpty(originWidth) ? "0" : originWidth);
                extCover.put("s:file_ext_key_preview_height", TextUtils.isEmpty(originHeight) ? "0" : originHeight);
                extCover.put("s:file_ext_key_use_imagex", "1");
                extCover.put("s:file_ext_key_img_suffix", fileExt);
                coverAttachment.setExt(extCover);

                // The singleton list holds the only attachment, which resendMessage inspects as
                // attachments.get(0).
                message.setAttachments(Collections.singletonList(coverAttachment));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Mirrors the image builder for audio, returning null on non-JSON content or a missing file.
     */
    public static Message constructAudioMessage(Conversation conversation, String content, Map<String, String> ext) {
        Message message = null;
        if (conversation != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                String localPath = json.optString("local_path");
                File file = new File(localPath);
                if (!file.exists()) {
                    return null;
                }
                Message.Builder builder = new Message.Builder();
                message = builder.conversation(conversation)
                        .msgType(MessageType.MESSAGE_TYPE_AUDIO.getValue())
                        .build();

                if (ext != null && !ext.isEmpty()) {
                    message.setExt(ext);
                }

                String duration = json.optString("duration");
                String mimeType = json.optString("mime_type");
                String isUseEncrypt = json.optString("need_encrypt");
                boolean needEncrypt = "1".equals(isUseEncrypt);

                Attachment attachment = new Attachment();
                attachment.setType("mp4");
                attachment.setLength(file.length());
                attachment.setLocalPath(localPath);
                attachment.setMsgUuid(message.getUuid());
                attachment.setMimeType(TextUtils.isEmpty(mimeType) ? "audio/*" : mimeType);
                attachment.setHash(Util.fileToMD5(localPath));
                attachment.setDisplayType("media");

                Map<String, String> extCover = new HashMap<>();
                extCover.put("s:file_ext_key_need_encrypt", needEncrypt ? "1" : "0");
                extCover.put("s:file_ext_key_type", "file_ext_value_type_audio");
                // The duration is stored as the string read from the content, so a missing field
                // is stored as an empty string.
                extCover.put("s:file_ext_key_audio_duration", String.valueOf(duration));
                attachment.setExt(extCover);

                message.setAttachments(Collections.singletonList(attachment));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * No parsing is done here: any non-empty content is stored raw as the message content of a
     * single-chat VoIP status command.
     */
    private static Message constructRtcMessage(final Conversation conversation, final String content, Map<String, String> ext) {
        Message message = null;
        if (conversation != null && !TextUtils.isEmpty(content)) {
            message = new Message.Builder()
                    .conversation(conversation)
                    .msgType(MessageType.MESSAGE_TYPE_VOIP_SINGLE_CHAT_STATUS_COMMAND.getValue())
                    .content(content)
                    .build();
            message.setExt(ext);
        }
        return message;
    }

    /**
     * Serializes attachments into a "__files" object inside the JSON content, keyed by display
     * type; extractAttachmentFromContent reverses it. Messages without attachments are returned
     * untouched.
     */
    public static Message mergeAttachmentIntoContent(Message message) {
        if (message == null || message.getAttachments() == null || message.getAttachments().isEmpty()) {
            return message;
        }
        JSONObject files = new JSONObject();
        for (Attachment attachment : message.getAttachments()) {
            // Attachments with an empty display type have no key and are left out, so a message
            // whose attachments are all skipped still gets an empty "__files".
            if (TextUtils.isEmpty(attachment.getDisplayType())) { //displayType为空，就不要序列化
                continue;
            }
            try {
                JSONObject att = new JSONObject();
                // With Android's JSONObject, putting a null value removes the key. A null remote
                // URL therefore leaves no "remoteURL", and extraction later reads it back as an
                // empty string.
                att.put("localPath", attachment.getLocalPath());
                att.put("remoteURL", attachment.getRemoteUrl());
                att.put("length", attachment.getLength());
                att.put("type", attachment.getType());
                att.put("ext", ConvertUtils.convertMapToJSON(attachment.getExt()));
                att.put("md5", attachment.getHash());
                att.put("displayType", attachment.getDisplayType());
                att.put("mime", attachment.getMimeType());
                att.put("encryptUrl", attachment.getEncryptUrl());
                att.put("secretKey", attachment.getSecretKey());
                att.put("algorithm", attachment.getAlgorithm());
                // Two attachments with the same display type share one key, so the later one
                // overwrites the earlier.
                files.put(attachment.getDisplayType(), att);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // An empty content starts a new object, and existing JSON keeps its fields with
            // "__files" added or replaced. Content that is not JSON is logged and left as it was.
            JSONObject content = TextUtils.isEmpty(message.getContent()) ? new JSONObject() : new JSONObject(message.getContent());
            content.put("__files", files);
            message.setContent(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Rebuilds attachments from "__files", one per key. The "__files" entry stays in the content,
     * and a message without it is returned unchanged.
     */
    public static Message extractAttachmentFromContent(Message message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return message;
        }
        List<Attachment> attachments = new ArrayList<>();
        try {
            JSONObject content = new JSONObject(message.getContent());
            JSONObject files = content.optJSONObject("__files");
            if (files == null) {
                return message;
            }
            Iterator<String> it = files.keys();
            // Indexes follow the key iteration order, starting at 0.
            int index = 0;
            while (it.hasNext()) {
                String key = it.next();
                // A value that is not an object throws, which ends the loop. Attachments read
                // before that point are still applied below.
                JSONObject att = files.getJSONObject(key);
                Attachment attachment = new Attachment();
                attachment.setMsgUuid(message.getUuid());
                attachment.setDisplayType(key);
                attachment.setLocalPath(att.optString("localPath"));
                // Missing numeric fields read as 0 and missing strings as empty strings, so a
                // partial entry still yields an attachment.
                attachment.setLength(att.optLong("length"));
                attachment.setHash(att.optString("md5"));
                attachment.setMimeType(att.optString("mime"));
                attachment.setRemoteUrl(att.optString("remoteURL"));
                attachment.setType(att.optString("type"));
                attachment.setIndex(index++);
                // Every rebuilt attachment gets the fixed status value 1.
                attachment.setStatus(1);
                attachment.setExt(ConvertUtils.convertJSONToMap(att.optJSONObject("ext")));
                attachment.setEncryptUrl(att.optString("encryptUrl"));
                attachment.setSecretKey(att.optString("secretKey"));
                attachment.setAlgorithm(att.optString("algorithm"));
                attachments.add(attachment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty result, for example from an empty "__files" object, keeps the message's
        // existing attachments.
        if (!attachments.isEmpty()) {
            message.setAttachments(attachments);
        }
        return message;
    }
}
