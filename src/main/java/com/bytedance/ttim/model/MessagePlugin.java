/*
 * Bridges Flutter method calls and the IM SDK, working on one message list per conversation, and
 * pushes message changes back to Dart. Each call turns a conversation id into a MessageModel kept
 * in an insertion-ordered cache of at most 300 entries. It then either registers a listener that
 * answers the pending MethodChannel.Result, or finds a message by uuid and acts on it. Sending
 * builds the Message inside Task.execute, then on the main handler routes it through
 * sendMessageInternal to the uploader or straight to MessageModel.sendMessage. The notify methods
 * turn message lists into a conversation_id/msg_list JSON and post it to the main thread for the
 * static messageChannel, so register must run before any of them. Most methods first call
 * PatchProxy.proxy and, when it reports isSupported, return its result instead of running their
 * own body.
 */
package com.bytedance.ttim.model;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.proto.MessageStatus;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.ReferenceInfo;
import com.bytedance.im.sugar.media.FileMd5Util;
import com.bytedance.ttim.ImChannelUtils;
import com.bytedance.ttim.ImFlutterPlugin;
import com.bytedance.ttim.ImageMessageSender;
import com.bytedance.ttim.ImageUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePlugin {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call made by this class's own
     * methods; each anonymous inner class declares its own field with the same role.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created once in the private constructor and kept for the life of the singleton;
     * sendMessageInternal hands it image and audio messages whose first attachment has no vid.
     */
    private final ImageMessageSender uploader;
    /**
     * Maps a conversation id to the MessageModel created by getOrCreateConversation. The
     * no-argument LinkedHashMap constructor keeps insertion order, so reading an entry does not
     * keep it from being evicted.
     */
    private final LinkedHashMap<String, MessageModel>
            conversationCache = new LinkedHashMap<String, MessageModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean removeEldestEntry(Map.Entry<String, MessageModel> eldest) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 56734);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            //只保留300个，超出时移除最早加入的
            if (this.size() > 300) {
                // The evicted model is unregistered before the map removes it; a null value is
                // skipped and is still removed.
                if (eldest.getValue() != null) {
                    eldest.getValue().unregister();
                }
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Assigned only in register and read by every runnable that the notify methods post, so a
     * notify that runs before register fails when it tries to send.
     */
    public static BasicMessageChannel<String> messageChannel;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile MessagePlugin instance;

    /**
     * Lazily creates the single instance. The first check avoids taking the lock once the instance
     * exists.
     */
    public static MessagePlugin getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 56765);
        if (proxyResult.isSupported) {
            return (MessagePlugin) proxyResult.result;
        }
        if (instance == null) {
            synchronized (MessagePlugin.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new MessagePlugin();
                }
            }
        }
        return instance;
    }

    private MessagePlugin() {
        uploader = new ImageMessageSender();
    }

    /**
     * Opens the string channel that all onUpdate/onReset/onDelete/onGlobalMessageGet pushes go
     * through. StringCodec means each payload is sent as one JSON string. Calling this again
     * replaces the static channel.
     */
    public void register(PluginRegistry.Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, this, patchRedirect, false, 56785).isSupported) {
            return;
        }
        messageChannel = new BasicMessageChannel<>(registrar.messenger(), "plugins.flutter.bytedance/tt_im_message", StringCodec.INSTANCE);
    }

    /**
     * Every per-conversation call starts here. It returns the cached MessageModel for the call's
     * conversation id and creates one on first use.
     */
    public MessageModel getOrCreateConversation(MethodCall call, MethodChannel.Result result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56769);
        if (proxyResult.isSupported) {
            return (MessageModel) proxyResult.result;
        }
        String conversationId = ImChannelUtils.getConversationId(call);
        // With no conversation id the argument error is sent here, so callers must return on null
        // without replying again.
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return null;
        }
        // Only the first request for an id creates a model; later calls reuse it, along with the
        // listeners earlier calls registered on it.
        if (!conversationCache.containsKey(conversationId)) {
            MessageModel holder = new MessageModel(conversationId);
            conversationCache.put(conversationId, holder);
        }
        return conversationCache.get(conversationId);
    }

    /**
     * Loads the first page of a conversation and replies once the query callback arrives, not when
     * this method returns.
     */
    public void fetchMessages(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56773).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        // The listener must be registered before initMessageList so the query result reaches it.
        // Each call adds another listener to the same cached model.
        holder.register(new MessageListenerImpl(holder) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onQueryMessage(List<Message> messages, int loadType, String desc) {
                if (PatchProxy.proxy(new Object[]{messages, loadType, desc}, this, patchRedirect, false, 56749).isSupported) {
                    return;
                }
                super.onQueryMessage(messages, loadType, desc);
                // Messages from both the initial query and older pages are passed to
                // MediaUrlRefresher.refreshExpired; only the query callback answers the Flutter
                // call.
                MediaUrlRefresher.refreshExpired(messages);
                // The reply is always true, whether the query returned messages or an empty list.
                ImChannelUtils.replySuccess(result, true);
            }

            @Override
            public void onLoadOlder(List<Message> messages, boolean hasMore) {
                if (PatchProxy.proxy(new Object[]{messages, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 56748).isSupported) {
                    return;
                }
                super.onLoadOlder(messages, hasMore);
                MediaUrlRefresher.refreshExpired(messages);
            }
        });
        holder.initMessageList();
    }

    /**
     * Same flow as loadHistoryMessages: it loads the next older page and answers with hasMore, so
     * Dart can tell whether to page again.
     */
    public void syncMessages(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56776).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        holder.register(new MessageListenerImpl(holder) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadOlder(List<Message> messages, boolean hasMore) {
                if (PatchProxy.proxy(new Object[]{messages, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 56750).isSupported) {
                    return;
                }
                super.onLoadOlder(messages, hasMore);
                // hasMore is the reply value, so false tells the caller there are no older
                // messages left to load.
                ImChannelUtils.replySuccess(result, hasMore);
            }
        });
        holder.loadOlderMessageList();
    }

    /**
     * Requests older messages and answers only from the onLoadOlder callback.
     */
    public void loadHistoryMessages(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56790).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        holder.register(new MessageListenerImpl(holder) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadOlder(List<Message> messages, boolean hasMore) {
                if (PatchProxy.proxy(new Object[]{messages, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 56751).isSupported) {
                    return;
                }
                super.onLoadOlder(messages, hasMore);
                ImChannelUtils.replySuccess(result, hasMore);
            }
        });
        holder.loadOlderMessageList();
    }

    /**
     * Mirrors loadHistoryMessages in the newer direction: loadNewerMessageList is answered through
     * onLoadNewer with its hasMore flag.
     */
    public void loadRemoteMessages(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56768).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        holder.register(new MessageListenerImpl(holder) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadNewer(List<Message> messages, boolean hasMore) {
                if (PatchProxy.proxy(new Object[]{messages, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 56752).isSupported) {
                    return;
                }
                super.onLoadNewer(messages, hasMore);
                ImChannelUtils.replySuccess(result, hasMore);
            }
        });
        holder.loadNewerMessageList();
    }

    /**
     * Builds a typed Message from the call arguments, sends it, and answers with a map holding
     * sendStatus and message_id. Both a failed send of a known message and a success come back
     * through replySuccess; only the sendStatus value tells them apart.
     */
    public void sendMessage(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56794).isSupported) {
            return;
        }
        final MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        final Conversation conversation = holder.getConversation();
        // A model can exist for an id with no loaded conversation; sending is refused then,
        // because every create method needs one.
        if (conversation == null) {
            ImChannelUtils.replyServerError(result, "无会话");
            return;
        }
        // Arguments are read here, before Task.execute, and captured as finals for the runnable
        // and the callback.
        final Integer messageType = ImChannelUtils.getMessageType(call);
        final Map<String, String> ext = ImChannelUtils.getExt(call);
        final String sendMode = (String) call.argument("sendMode");
        // buildMessage runs through Task.execute, and its return value is handed to onCallback in
        // the ITaskCallback below; the send itself is done later on the main handler.
        Task.execute(new ITaskRunnable() {
                         public static ChangeQuickRedirect patchRedirect;

                         @Override
                         public Object onRun() {
                             return buildMessage();
                         }

                         public Message buildMessage() {
                             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 56753);
                             if (proxyResult.isSupported) {
                                 return (Message) proxyResult.result;
                             }
                             Message message = null;
                             // content is the argument's toString, which each create method then
                             // parses as JSON, except createStatusMessage, which stores it
                             // unparsed.
                             String content = ImChannelUtils.getContent(call).toString();
                             // Four message types are handled; any other type leaves message null,
                             // and the callback then answers "message == null".
                             if (messageType == MessageType.MESSAGE_TYPE_TEXT.getValue()) {
                                 String refContent = ImChannelUtils.getRefContent(call);
                                 ArrayList<String> mentionedUsers = ImChannelUtils.getMentionedUsers(call);
                                 message = createTextMessage(conversation, content, ext, refContent, mentionedUsers);
                             } else if (messageType == MessageType.MESSAGE_TYPE_IMAGE.getValue()) {
                                 message = createImageMessage(holder.getConversation(), content, ext);
                             } else if (messageType == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
                                 // An empty sendMode picks createLocalAudioMessage, which needs
                                 // the file on disk and leaves vid unset so the upload path is
                                 // taken. Any non-empty value picks createAudioMessage, which
                                 // takes vid and remote_url from content.
                                 message = TextUtils.isEmpty(sendMode) ?
                                         createLocalAudioMessage(holder.getConversation(), content, ext)
                                         : createAudioMessage(holder.getConversation(), content, ext);
                             } else if (messageType == MessageType.MESSAGE_TYPE_VOIP_SINGLE_CHAT_STATUS_COMMAND.getValue()) {
                                 message = createStatusMessage(conversation, content, ext);
                             }
                             return message;
                         }

                     },
                new ITaskCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCallback(Object o) {
                        handleMessage((Message) o);
                    }

                    public void handleMessage(final Message message) {
                        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 56757).isSupported) {
                            return;
                        }
                        // A null result covers both an unhandled type and a create method that
                        // rejected or failed to parse its input.
                        if (message == null) {
                            ImChannelUtils.replyServerError(result, "message == null");
                            return;
                        }
                        // The send is started on the main thread through mainHandler, not on the
                        // thread that delivered the callback.
                        ImChannelUtils.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 56756).isSupported) {
                                    return;
                                }
                                sendMessageInternal(message, new IRequestListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onSuccess(Object o) {
                                        handleSuccess((Message) o);
                                    }

                                    // message_id is the uuid of the message the SDK returns, which
                                    // lets Dart match the reply to its pending item.
                                    public void handleSuccess(Message message) {
                                        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 56755).isSupported) {
                                            return;
                                        }
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("sendStatus", true);
                                        map.put("message_id", message.getUuid());
                                        ImChannelUtils.replySuccess(result, map);
                                    }

                                    @Override
                                    public void onFailure(IMError error) {
                                        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 56754).isSupported) {
                                            return;
                                        }
                                        String sendUuid = message.getUuid();
                                        for (Message msg : holder.getMessageListSync()) {
                                            if (sendUuid.equals(msg.getUuid())) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("sendStatus", false);
                                                map.put("error_msg", error.toString());
                                                map.put("message_id", sendUuid);
                                                // putAll runs last, so a local ext key named
                                                // sendStatus, error_msg or message_id replaces the
                                                // value set above.
                                                map.putAll(msg.getLocalExt());
                                                ImChannelUtils.replySuccess(result, map);
                                                return;
                                            }
                                        }
                                        ImChannelUtils.replyImError(result, error);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Routes a message either through the uploader or straight to MessageModel.sendMessage. A null message fails the
     * callback with a null error.
     */
    private void sendMessageInternal(Message message, IRequestListener<Message> callback) {
        if (PatchProxy.proxy(new Object[]{message, callback}, this, patchRedirect, false, 56791).isSupported) {
            return;
        }
        if (message == null) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        if (message.getMsgType() == MessageType.MESSAGE_TYPE_IMAGE.getValue() || message.getMsgType() == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
            List<Attachment> attachments = message.getAttachments();
            // Only the first attachment is checked. With no vid it goes through the uploader;
            // otherwise it goes straight to MessageModel.sendMessage. For example, a message from createAudioMessage
            // that carries a vid skips the upload, while one from createLocalAudioMessage does
            // not.
            if (attachments == null || attachments.isEmpty() || attachments.get(0).getVid() == null || attachments.get(0).getVid().isEmpty()) {
                uploader.sendMessage(message, callback);
                return;
            }
        }
        MessageModel.sendMessage(message, callback);
    }

    /**
     * Sends an existing message again, found by uuid in the conversation's current list, and
     * answers the same success/failure map shape as sendMessage, minus error_msg.
     */
    public void resendMessage(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56760).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        String uuid = ImChannelUtils.getUuid(call);
        if (uuid == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        // The first message whose uuid matches is resent, and the method returns right after;
        // falling out of the loop means the uuid is unknown.
        for (final Message target : holder.getMessageListSync()) {
            if (uuid.equals(target.getUuid())) {
                IRequestListener callback = new IRequestListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((Message) o);
                    }

                    public void handleSuccess(Message message) {
                        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 56736).isSupported) {
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("sendStatus", true);
                        map.put("message_id", message.getUuid());
                        ImChannelUtils.replySuccess(result, map);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 56735).isSupported) {
                            return;
                        }
                        String sendUuid = target.getUuid();
                        for (Message msg : holder.getMessageListSync()) {
                            if (sendUuid.equals(msg.getUuid())) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("sendStatus", false);
                                map.put("message_id", sendUuid);
                                map.putAll(msg.getLocalExt());
                                ImChannelUtils.replySuccess(result, map);
                                return;
                            }
                        }
                        ImChannelUtils.replyImError(result, error);
                    }
                };
                // A media message whose first attachment has no remote URL goes through
                // sendMessageInternal, which then checks the vid. For example, audio with a remote
                // URL is sent directly, audio with only a vid is also sent directly by
                // sendMessageInternal, and audio with neither goes to the uploader.
                if (target.getMsgType() == MessageType.MESSAGE_TYPE_IMAGE.getValue() || target.getMsgType() == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
                    List<Attachment> attachments = target.getAttachments();
                    if (attachments == null || attachments.isEmpty() || attachments.get(0).getRemoteUrl() == null || attachments.get(0).getRemoteUrl().isEmpty()) {
                        sendMessageInternal(target, callback);
                        return;
                    }
                }
                MessageModel.sendMessage(target, callback);
                return;
            }
        }
        // Reached only when no message in the list has the requested uuid.
        ImChannelUtils.replyImError(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
    }

    /**
     * Deletes the first message with the given uuid and replies true at once, without waiting for
     * the deletion to finish.
     */
    public void deleteMessage(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56771).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        String uuid = ImChannelUtils.getUuid(call);
        if (uuid == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        for (Message target : holder.getMessageListSync()) {
            if (uuid.equals(target.getUuid())) {
                MessageModel.deleteMessage(target);
                break;
            }
        }
        // true is sent even when no message matched the uuid, so the reply does not show whether
        // anything was deleted.
        ImChannelUtils.replySuccess(result, true);
    }

    /**
     * Writes the localExt argument into the matching message and answers from the updateMessage
     * callback; an unknown uuid is answered right away with an IMError.
     */
    public void updateLocalExt(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56774).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        String uuid = ImChannelUtils.getUuid(call);
        // The map is read before the uuid is checked; it is only used when a message matches.
        Map localExt = (Map) call.argument("localExt");
        if (uuid == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        boolean existUuid = false;
        for (Message target : holder.getMessageListSync()) {
            if (uuid.equals(target.getUuid())) {
                existUuid = true;
                // The message is changed in place before MessageModel.updateMessage persists it, so it already carries
                // the new local ext even if persisting fails.
                target.putLocalExt(localExt);
                // The reply waits for the persist callback, so the Flutter call stays open until
                // updateMessage finishes.
                MessageModel.updateMessage(target, new IRequestListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((Message) o);
                    }

                    public void handleSuccess(Message message) {
                        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 56738).isSupported) {
                            return;
                        }
                        ImChannelUtils.replySuccess(result, true);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 56737).isSupported) {
                            return;
                        }
                        ImChannelUtils.replyImError(result, error);
                    }
                });
                // Only the first matching message is updated, so each call gets exactly one reply
                // from the callback.
                break;
            }
        }
        if (!existUuid) {
            ImChannelUtils.replyImError(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
        }
    }

    /**
     * Same flow as updateLocalExt but writes through putExt, so the change goes into the message's
     * ext map.
     */
    public void updateExt(MethodCall call, final MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56762).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        String uuid = ImChannelUtils.getUuid(call);
        // This local variable holds the "ext" argument, not "localExt", despite its name.
        Map localExt = (Map) call.argument("ext");
        if (uuid == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        boolean existUuid = false;
        for (Message target : holder.getMessageListSync()) {
            if (uuid.equals(target.getUuid())) {
                existUuid = true;
                target.putExt(localExt);
                MessageModel.updateMessage(target, new IRequestListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((Message) o);
                    }

                    public void handleSuccess(Message message) {
                        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 56740).isSupported) {
                            return;
                        }
                        ImChannelUtils.replySuccess(result, true);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 56739).isSupported) {
                            return;
                        }
                        ImChannelUtils.replyImError(result, error);
                    }
                });
                break;
            }
        }
        if (!existUuid) {
            ImChannelUtils.replyImError(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
        }
    }

    /**
     * Reports true when the matching message's status is 0 or 1 and a server error for any other
     * status, looking only at the first uuid match.
     */
    public void getMessageStatus(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56764).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        String uuid = ImChannelUtils.getUuid(call);
        if (uuid == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        boolean existUuid = false;
        for (Message target : holder.getMessageListSync()) {
            if (uuid.equals(target.getUuid())) {
                existUuid = true;
                // Only these two status values count as success; every other value takes the error
                // branch.
                if (target.getMsgStatus() == 0 || target.getMsgStatus() == 1) {
                    ImChannelUtils.replySuccess(result, true);
                } else {
                    ImChannelUtils.replyServerError(result, "error");
                }
                break;
            }
        }
        if (!existUuid) {
            ImChannelUtils.replyImError(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
        }
    }

    /**
     * Refreshes media URLs for a message through MediaUrlRefresher, which takes over the reply for
     * a found uuid.
     */
    public void updateInboxMessage(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56781).isSupported) {
            return;
        }
        MessageModel holder = getOrCreateConversation(call, result);
        if (holder == null) {
            return;
        }
        String uuid = ImChannelUtils.getUuid(call);
        if (uuid == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        Conversation conversation = holder.getConversation();
        if (conversation == null) {
            ImChannelUtils.replyServerError(result, "无会话");
            return;
        }
        // The conversation's inbox type is read once and passed to every refreshMediaUrl call in
        // the loop.
        Integer inboxType = conversation.getInboxType();
        // There is no break: every message with this uuid is passed on, and result is handed to
        // refreshMediaUrl; only an unknown uuid is answered here.
        boolean existUuid = false;
        for (Message message : holder.getMessageListSync()) {
            if (uuid.equals(message.getUuid())) {
                existUuid = true;
                MediaUrlRefresher.refreshMediaUrl(inboxType, message, result);
            }
        }
        if (!existUuid) {
            ImChannelUtils.replyImError(result, IMError.newBuilder().checkMsg("Message uuid: " + uuid + " not found").build());
        }
    }

    /**
     * Builds a text message from content JSON with a non-empty "text", and adds the mention list
     * and optional reference data. Returns null on an empty conversation or content, an empty
     * text, or a JSON parse error.
     */
    private Message createTextMessage(Conversation conversation, String content, Map<String, String> ext, String refContent, ArrayList<String> mentionedUsers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation, content, ext, refContent, mentionedUsers}, this, patchRedirect, false, 56783);
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        // Returning null here makes sendMessage answer "message == null" instead of sending an
        // empty message.
        if (conversation == null || TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            //content的格式是{"text":"dsfsfsdf"}
            JSONObject jsonObject = new JSONObject(content);
            // optString returns an empty string when "text" is missing, so a content object
            // without it is rejected on the next line.
            String text = jsonObject.optString("text");
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            // The original content string is stored as is; only "text" is checked, and other
            // fields go through unchanged.
            Message message = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_TEXT.getValue()).content(content).build();
            //往message的ext中添加key:s:mentioned_users，value为被@的用户的uid，多个用户id用“,”来分割
            StringBuilder userIds = new StringBuilder("");
            if (mentionedUsers != null) {
                // Joins ids with commas and no trailing comma, for example ["a","b","c"] becomes
                // "a,b,c"; a null or empty list leaves the builder empty.
                for (int i = 0; i < mentionedUsers.size(); i++) {
                    userIds.append(mentionedUsers.get(i));
                    if (i != mentionedUsers.size() - 1) {
                        userIds.append(",");
                    }
                }
            }
            // The copy keeps the caller's map unchanged, and copying requires ext to be non-null.
            Map<String, String> extMap = new HashMap<>(ext);
            // The mention key is added only when at least one id was appended, so an empty list
            // leaves the ext without it.
            if (userIds.length() > 0) {
                extMap.put("s:mentioned_users", userIds.toString());
            }
            message.setExt(extMap);

            // Reference fields use JSON opt defaults, so a missing ref_msg_id or ref_msg_type
            // becomes 0 and a missing hint an empty string. A malformed refContent throws and the
            // whole message becomes null.
            if (!TextUtils.isEmpty(refContent)) {
                JSONObject refContentJson = new JSONObject(refContent);
                String hint = refContentJson.optString("hint");
                long ref_msg_id = refContentJson.optLong("ref_msg_id");
                long ref_msg_type = refContentJson.optLong("ref_msg_type");
                int ref_msg_status = refContentJson.optInt("ref_msg_status");
                ReferenceInfo referenceInfo = new ReferenceInfo.Builder().hint(hint).referenced_message_id(ref_msg_id).ref_message_type(ref_msg_type).referenced_message_status(MessageStatus.fromValue(ref_msg_status)).build();
                message.setRefMsg(referenceInfo);
            }
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an image message with one attachment per "files" entry whose local file exists. It
     * returns null when no attachment could be built or the JSON has no "files" array.
     */
    public Message createImageMessage(Conversation conversation, String content, Map<String, String> ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation, content, ext}, this, patchRedirect, false, 56793);
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        if (conversation == null || TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Message message = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_IMAGE.getValue()).build();
            // ext is attached only when non-empty, so a null or empty map leaves the message's own
            // ext as built.
            if (ext != null && !ext.isEmpty()) {
                message.setExt(ext);
            }
            //这里json的格式是
            /*
            {
                "files": [
                    {
                        "preview_width":100,
                        "need_encrypt":0,
                        "local_path":"local/path/some.jpg",
                        "thumb_width":100,
                        "image_suffix": "哈哈哈",
                        "preview_height":100,
                        "thumb_height":100,
                        "mime_type":"image",
                        "remote_url":"http://something.jpg"
                    }
                ]
            }
            * */
            List<Attachment> attachmentList = new ArrayList<>();
            JSONObject contentJson = new JSONObject(content);
            // getJSONArray throws when "files" is missing or not an array, which lands in the
            // catch and returns null.
            JSONArray jsonArray = contentJson.getJSONArray("files");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // The first file gets "media" and later ones "media_1", "media_2" and so on. For
                // three files the display types are media, media_1, media_2.
                String displayType = "media" + (i == 0 ? "" : "_" + i);
                // index and the suffix follow the file's position in the JSON, so a skipped entry
                // leaves a gap; if file 0 is missing, the first attachment carries index 1 and
                // "media_1".
                Attachment attachment = buildImageAttachment(item, message.getUuid(), displayType, i);
                if (attachment != null) {
                    attachmentList.add(attachment);
                }
            }
            // If every file was missing or unreadable the message is dropped, rather than sent
            // with no attachments.
            if (attachmentList.isEmpty()) {
                return null;
            }
            message.setAttachments(attachmentList);
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps a file as a content URI for upload through the app's FileProvider. Any exception, such
     * as a path outside the provider's roots, gives null instead of failing the attachment.
     */
    private Uri getFileUri(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 56777);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        try {
            // The authority is the package name plus ".imClient.fileprovider", which must match
            // the provider the app declares.
            return FileProvider.getUriForFile(ImFlutterPlugin.context,
                    ImFlutterPlugin.context.getPackageName() + ".imClient.fileprovider", file);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns one "files" entry into an image Attachment bound to the message uuid, or returns null
     * when the local file does not exist. The second branch also returns null on any read or
     * decode error.
     */
    public Attachment buildImageAttachment(JSONObject item, String uuid, String displayType, int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, uuid, displayType, Integer.valueOf(index)}, this, patchRedirect, false, 56761);
        if (proxyResult.isSupported) {
            return (Attachment) proxyResult.result;
        }
        String local_path = item.optString("local_path");
        File file = new File(local_path);
        // The local file must exist in both branches; a missing path drops this entry from the
        // message.
        if (!file.exists()) {
            return null;
        }
        // In this branch the sizes come from the caller's JSON, with each missing one written as
        // "0", and the hash comes from FileMd5Util.computeMd5 on the path. The branch below measures the image itself
        // and hashes the bytes it read.
        if (ImageUtils.useImageX()) {
            // use_imagex: true
            String thumb_width = item.optString("thumb_width");
            // optString gives an empty string for a missing key; the ext map below writes such
            // sizes as "0".
            String thumb_height = item.optString("thumb_height");
            String preview_width = item.optString("preview_width");
            String preview_height = item.optString("preview_height");
            String mime_type = item.optString("mime_type");
            String need_encrypt = item.optString("need_encrypt");
            String image_suffix = item.optString("image_suffix");

            // Only a value that reads as "1" turns encryption on; any other value, or none, writes
            // "0".
            boolean needEncrypt = "1".equals(need_encrypt);
            Attachment attachment = new Attachment();
            attachment.setIndex(index);
            // The type is "jpg" for every image, whatever the mime type; only the mime type falls
            // back to image/jpeg when empty.
            attachment.setType("jpg");
            attachment.setLength(file.length());
            attachment.setLocalPath(local_path);
            // May be null if getFileUri fails; the attachment is still returned with its local
            // path set.
            attachment.setUploadUri(getFileUri(file));
            attachment.setMsgUuid(uuid);
            attachment.setMimeType(TextUtils.isEmpty(mime_type) ? "image/jpeg" : mime_type);
            attachment.setHash(FileMd5Util.computeMd5(local_path));
            attachment.setDisplayType(displayType);
            Map<String, String> ext = new HashMap<>();
            ext.put("s:" + "file_ext_key_need_encrypt", needEncrypt ? "1" : "0");
            ext.put("s:" + "file_ext_key_type", "file_ext_value_type_image");
            ext.put("s:" + "file_ext_key_thumb_width", TextUtils.isEmpty(thumb_width) ? "0" : thumb_width);
            ext.put("s:" + "file_ext_key_thumb_height", TextUtils.isEmpty(thumb_height) ? "0" : thumb_height);
            ext.put("s:" + "file_ext_key_preview_width", TextUtils.isEmpty(preview_width) ? "0" : preview_width);
            ext.put("s:" + "file_ext_key_preview_height", TextUtils.isEmpty(preview_height) ? "0" : preview_height);
            ext.put("s:" + "file_ext_key_use_imagex", "1");
            // image_suffix is stored as read, so a missing key stores an empty string.
            ext.put("s:" + "file_ext_key_img_suffix", image_suffix);
            attachment.setExt(ext);

            return attachment;
        }


        // In this branch the file is read into memory once, and that array is used both for the
        // size and for the hash.
        InputStream is = null;
        try {
            is = new FileInputStream(local_path);
            byte[] data = ImageUtils.readAllBytes(is);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap;
            // scaling is off and the sample size is 1, so the sizes are the file's own pixels.
            options.inJustDecodeBounds = true;
            options.inScaled = false;
            options.inSampleSize = 1;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int exifRotation = 0;
            // EXIF rotation is read only on Android N and newer; on older versions it stays 0 and
            // no width/height swap happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exifRotation = ImageUtils.getExifRotation(new ByteArrayInputStream(data));
            }
            int width = 0;
            int height = 0;
            // A quarter-turn swaps the axes. For example, a 4000x3000 file with EXIF rotation 90
            // is recorded as width 3000 and height 4000.
            if (exifRotation == 90 || exifRotation == 270) {
                width = options.outHeight;
                height = options.outWidth;
            } else {
                width = options.outWidth;
                height = options.outHeight;
            }
            // Thumbnail dimensions are derived from the rotation-corrected size; the preview size
            // is that corrected size itself.
            Pair<Integer, Integer> sizePair = ImageUtils.getThumbnailSize(width, height);
            int origin_width = width;
            int origin_height = height;
            int thumb_width = sizePair.first;
            int thumb_height = sizePair.second;


            String preview_width = String.valueOf(origin_width);
            String preview_height = String.valueOf(origin_height);
            String thumb_width2 = String.valueOf(thumb_width);
            String thumb_height2 = String.valueOf(thumb_height);
            String mime_type = item.optString("mime_type");
            String need_encrypt = item.optString("need_encrypt");
            String image_suffix = item.optString("image_suffix");

            boolean needEncrypt = "1".equals(need_encrypt);

            Attachment attachment = new Attachment();
            attachment.setIndex(index);
            attachment.setType("jpg");
            attachment.setLength(file.length());
            attachment.setLocalPath(local_path);
            attachment.setUploadUri(getFileUri(file));
            attachment.setMsgUuid(uuid);
            attachment.setMimeType(TextUtils.isEmpty(mime_type) ? "image/jpeg" : mime_type);
            // Hashes the bytes already in memory, unlike the other branch, which hashes the file
            // by path.
            attachment.setHash(ImageUtils.md5Hex(data));
            attachment.setDisplayType(displayType);
            Map<String, String> ext = new HashMap<>();
            ext.put("s:" + "file_ext_key_need_encrypt", needEncrypt ? "1" : "0");
            ext.put("s:" + "file_ext_key_type", "file_ext_value_type_image");
            ext.put("s:" + "file_ext_key_thumb_width", TextUtils.isEmpty(thumb_width2) ? "0" : thumb_width2);
            ext.put("s:" + "file_ext_key_thumb_height", TextUtils.isEmpty(thumb_height2) ? "0" : thumb_height2);
            ext.put("s:" + "file_ext_key_preview_width", TextUtils.isEmpty(preview_width) ? "0" : preview_width);
            ext.put("s:" + "file_ext_key_preview_height", TextUtils.isEmpty(preview_height) ? "0" : preview_height);
            // This branch also writes use_imagex as "1", so the ext keys are the same in both
            // branches.
            ext.put("s:" + "file_ext_key_use_imagex", "1");
            ext.put("s:" + "file_ext_key_img_suffix", image_suffix);
            attachment.setExt(ext);

            return attachment;
        } catch (Throwable e) {
            return null;
        } finally {
            // The stream is closed in every case; a failure to close is ignored so it cannot
            // replace the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Builds an audio message for a file that has already been uploaded, taking vid and remote_url
     * from content. The local file is not checked for existence and its length is not set.
     */
    public Message createAudioMessage(Conversation conversation, String content, Map<String, String> ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation, content, ext}, this, patchRedirect, false, 56788);
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        if (conversation == null || TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            //这里json的格式是
            /*
            {
            "duration":1000,//ms
            "mime_type":"audio",
            "need_encrypt":0,
            "local_path":"local/path/some.mp3",
            "vid":"xxxxxxx.mp4",
            "remote_url":"http://xxxxx.m4a"
            }
            * */
            JSONObject contentJson = new JSONObject(content);
            // Missing keys become empty strings; an empty vid makes sendMessageInternal send this
            // message through the uploader after all.
            String local_path = contentJson.optString("local_path");
            String vid = contentJson.optString("vid");
            String remote_url = contentJson.optString("remote_url");
            Message message = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_AUDIO.getValue()).build();
            if (ext != null && !ext.isEmpty()) {
                message.setExt(ext);
            }
            // duration is kept as its string form, for example "duration":1000 is stored as
            // "1000", and a missing one as an empty string.
            String duration = contentJson.optString("duration");
            String mime_type = contentJson.optString("mime_type");
            String need_encrypt = contentJson.optString("need_encrypt");
            boolean needEncrypt = "1".equals(need_encrypt);
            Attachment attachment = new Attachment();
            attachment.setType("mp4");
            attachment.setLocalPath(local_path);
            attachment.setMsgUuid(message.getUuid());
            attachment.setMimeType(TextUtils.isEmpty(mime_type) ? "audio/*" : mime_type);
            String audioMd5 = FileMd5Util.computeMd5(local_path);
            attachment.setHash(audioMd5);
            attachment.setDisplayType("media");
            // Progress 100 and a non-empty vid mark the file as already uploaded, so
            // sendMessageInternal passes the message straight to MessageModel.sendMessage.
            attachment.setUploadProgress(100);
            attachment.setStatus(1);
            attachment.setVid(vid);
            attachment.setStatus(3);
            attachment.setRemoteUrl(remote_url);
            Map<String, String> map = new HashMap<>();
            map.put("s:" + "file_ext_key_need_encrypt", needEncrypt ? "1" : "0");
            map.put("s:" + "file_ext_key_type", "file_ext_value_type_audio");
            map.put("s:" + "file_ext_key_audio_duration", String.valueOf(duration));
            attachment.setExt(map);

            // The message carries exactly one attachment, and its display type is always "media".
            message.setAttachments(Collections.singletonList(attachment));
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an audio message from a local file that still has to be uploaded. No vid is set, so
     * sendMessageInternal hands it to the uploader.
     */
    public Message createLocalAudioMessage(Conversation conversation, String content, Map<String, String> ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation, content, ext}, this, patchRedirect, false, 56766);
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        if (conversation == null || TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            //这里json的格式是
            /*
            {
            "duration":1000,//ms
            "mime_type":"audio",
            "need_encrypt":0,
            "local_path":"local/path/some.mp3"
            }
            * */
            JSONObject contentJson = new JSONObject(content);
            String local_path = contentJson.optString("local_path");
            File file = new File(local_path);
            // A missing file returns null, which sendMessage answers with "message == null".
            if (!file.exists()) {
                return null;
            }
            Message message = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_AUDIO.getValue()).build();
            if (ext != null && !ext.isEmpty()) {
                message.setExt(ext);
            }
            String duration = contentJson.optString("duration");
            String mime_type = contentJson.optString("mime_type");
            String need_encrypt = contentJson.optString("need_encrypt");
            boolean needEncrypt = "1".equals(need_encrypt);
            Attachment attachment = new Attachment();
            attachment.setType("mp4");
            // The length is taken from the file on disk, which createAudioMessage does not do.
            attachment.setLength(file.length());
            attachment.setLocalPath(local_path);
            attachment.setMsgUuid(message.getUuid());
            attachment.setMimeType(TextUtils.isEmpty(mime_type) ? "audio/*" : mime_type);
            String audioMd5 = FileMd5Util.computeMd5(local_path);
            attachment.setHash(audioMd5);
            attachment.setDisplayType("media");

            Map<String, String> map = new HashMap<>();
            map.put("s:" + "file_ext_key_need_encrypt", needEncrypt ? "1" : "0");
            map.put("s:" + "file_ext_key_type", "file_ext_value_type_audio");
            map.put("s:" + "file_ext_key_audio_duration", String.valueOf(duration));
            attachment.setExt(map);
            message.setAttachments(Collections.singletonList(attachment));
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the single-chat VOIP status command message from content stored unparsed.
     */
    private Message createStatusMessage(Conversation conversation, String content, Map<String, String> ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation, content, ext}, this, patchRedirect, false, 56784);
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        if (conversation == null || TextUtils.isEmpty(content)) {
            return null;
        }
        Message message = new Message.Builder().conversation(conversation).msgType(MessageType.MESSAGE_TYPE_VOIP_SINGLE_CHAT_STATUS_COMMAND.getValue()).content(content).build();
        // ext is set even when null or empty, unlike the image and audio builders, which skip an
        // empty map.
        message.setExt(ext);
        return message;
    }

    /**
     * Triggers a message sync through IMClient and replies true at once; the reply does not wait
     * for the sync or report its outcome.
     */
    public void connectIm(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56787).isSupported) {
            return;
        }
        com.bytedance.im.core.client.IMClient.inst().syncMsgByUser(4);
        ImChannelUtils.replySuccess(result, true);
    }

    /**
     * Pushes updated messages to Dart as an onUpdate action. The list is copied, attachment
     * encryption fields are touched, messages are sorted, and JSON is built on the calling thread
     * and sent on the main thread.
     */
    public void notifyMessagesUpdated(String conversationId, List<Message> messages) {
        if (PatchProxy.proxy(new Object[]{conversationId, messages}, this, patchRedirect, false, 56789).isSupported) {
            return;
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Sorting a copy leaves the caller's list in its original order.
        List<Message> msgList = new ArrayList<>(messages);
        for (Message message : msgList) {
            // 逐个读写附件的加密字段，出错时上报异常
            if (message.getAttachments() != null && !message.getAttachments().isEmpty()) {
                try {
                    // Each encryption field is read and written back through its getter and
                    // setter; an error from any of them is reported.
                    for (Attachment attachment : message.getAttachments()) {
                        attachment.setSecretKey(attachment.getSecretKey());
                        attachment.setAlgorithm(attachment.getAlgorithm());
                        attachment.setEncryptUrl(attachment.getEncryptUrl());
                    }
                } catch (Throwable throwable) {
                    try {
                        JSONObject imSdkArgs = new JSONObject();
                        imSdkArgs.putOpt("scene", "onMessagesUpdate");
                        imSdkArgs.putOpt("msg", message.toString());
                        imSdkArgs.putOpt("error_stack", throwable.toString());
                        // The report carries the scene name, the message text and the error text.
                        com.ss.android.common.c.a_2.a("xh_im_sdk_exception", imSdkArgs);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
            }
        }
        // Uses Message's natural ordering, so the Dart side gets the list in that order.
        Collections.sort(msgList);
        final String json = buildMessageJson(conversationId, msgList);
        ImChannelUtils.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 56742).isSupported) {
                    return;
                }
                // The payload is built by hand as {"action": "onUpdate", "value":
                // <buildMessageJson output>}.
                messageChannel.send("{\"action\": \"onUpdate\", \"value\":" + json + "}");
            }
        });

    }

    /**
     * Pushes a full replacement list as onReset. First, if the conversation is unknown to
     * ConversationListModel or has no last message, it asks for that conversation's info to be
     * updated.
     */
    public void notifyMessagesReset(String conversationId, List<Message> messages) {
        if (PatchProxy.proxy(new Object[]{conversationId, messages}, this, patchRedirect, false, 56767).isSupported) {
            return;
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // A missing conversation or a missing last message both trigger the update; the push goes
        // on either way.
        if (conversation == null || conversation.getLastMessage() == null) {
            ConversationListModel.inst().updateConversationInfo(conversationId);
        }
        for (Message message : messages) {
            // 逐个读写附件的加密字段，出错时上报异常
            if (message.getAttachments() != null && !message.getAttachments().isEmpty()) {
                try {
                    for (Attachment attachment : message.getAttachments()) {
                        attachment.setSecretKey(attachment.getSecretKey());
                        attachment.setAlgorithm(attachment.getAlgorithm());
                        attachment.setEncryptUrl(attachment.getEncryptUrl());
                    }
                } catch (Throwable throwable) {
                    try {
                        JSONObject imSdkArgs = new JSONObject();
                        imSdkArgs.putOpt("scene", "onMessagesReset");
                        imSdkArgs.putOpt("msg", message.toString());
                        imSdkArgs.putOpt("error_stack", throwable.toString());
                        com.ss.android.common.c.a_2.a("xh_im_sdk_exception", imSdkArgs);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
            }
        }
        // Unlike notifyMessagesUpdated, this sorts the caller's list in place.
        Collections.sort(messages);
        final String json = buildMessageJson(conversationId, messages);
        ImChannelUtils.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 56743).isSupported) {
                    return;
                }
                messageChannel.send("{\"action\": \"onReset\", \"value\":" + json + "}");
            }
        });
    }

    /**
     * Pushes deleted messages as onDelete, unsorted and without the attachment pass; a null or
     * empty list sends nothing.
     */
    public void notifyMessagesDeleted(String conversationId, List<Message> messages) {
        if (PatchProxy.proxy(new Object[]{conversationId, messages}, this, patchRedirect, false, 56763).isSupported) {
            return;
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        final String json = buildMessageJson(conversationId, messages);
        ImChannelUtils.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 56744).isSupported) {
                    return;
                }
                messageChannel.send("{\"action\": \"onDelete\", \"value\":" + json + "}");
            }
        });
    }

    /**
     * msg_list holds Gson's output as a string, so the value looks like
     * {"conversation_id":"c1","msg_list":"[{...}]"}, and Dart must decode msg_list a second time.
     */
    private String buildMessageJson(String conversationId, List<Message> messageList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversationId, messageList}, this, patchRedirect, false, 56786);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("conversation_id", conversationId);
            json.put("msg_list", ImChannelUtils.gson.toJson(messageList));
        } catch (JSONException e) {
            // A JSON error is only printed, and whatever fields were already put are still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Replies with the uuids of the cached message list for a conversation. It reads the cache
     * without creating an entry, so an uncached id replies with an empty list.
     */
    public void getMessageUuids(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 56779).isSupported) {
            return;
        }
        String conversationId = ImChannelUtils.getConversationId(call);
        if (conversationId == null) {
            ImChannelUtils.replyArgumentError(call, result);
            return;
        }
        List<String> uuids = new ArrayList<>();
        if (conversationCache.containsKey(conversationId)) {
            List<Message> localMessages = conversationCache.get(conversationId).getMessageListSync();
            // A model with no list yet also replies with an empty list, not an error.
            if (localMessages != null) {
                for (Message msg : localMessages) {
                    uuids.add(msg.getUuid());
                }
            }
        }
        ImChannelUtils.replySuccess(result, uuids);
    }

    /**
     * Pushes messages received outside any conversation as onGlobalMessageGet, with only msg_list
     * (again a Gson string) and no conversation_id; unlike the other notify methods it does not
     * skip a null or empty list.
     */
    public void notifyGlobalMessageGet(List<Message> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, patchRedirect, false, 56792).isSupported) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("msg_list", ImChannelUtils.gson.toJson(messages));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImChannelUtils.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 56745).isSupported) {
                    return;
                }
                // The JSON object is built on the calling thread and turned into text only when
                // the main thread runs this.
                messageChannel.send("{\"action\": \"onGlobalMessageGet\", \"value\":" + json.toString() + "}");
            }
        });
    }

}
