/*
 * Holds outgoing messages until their attachments are uploaded and their URLs are known, then
 * hands them to MessageModel in the order they were queued. sendMessage stores the message in
 * messagesByUuid and adds it locally. Only after that succeeds does it start the upload and queue
 * the uuid and callback. The upload callbacks find the message by uuid and update the attachment
 * at the task's position. Failure and URL events then call sendInOrder, which sends ready messages
 * from the front of the queue and fails the ones it drops. The two maps and the queue are plain
 * HashMap and ArrayList instances shared by all these paths.
 */
package com.bytedance.ttim;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.sugar.multimedia.FailResult;
import com.bytedance.im.sugar.multimedia.IUploadListener;
import com.bytedance.im.sugar.multimedia.TaskRecord;
import com.bytedance.im.sugar.multimedia.UploadManager;
import com.bytedance.news.common.settings.SettingsManager;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself with UploadManager.inst() on construction, so the a/b overrides below get per-attachment task
 * updates keyed by message uuid. Messages are held back and released strictly in queue order.
 */
public class ImageMessageSender implements IUploadListener {

    /**
     * Maps a task uuid to the live Message instance; the upload callbacks mutate this same object,
     * and sendInOrder reads its attachments and status from it.
     */
    private final Map<String, Message> messagesByUuid = new HashMap<>();
    /**
     * Keeps a list per uuid, so repeated enqueueCallback calls for one message all receive the
     * single send result; the entry is removed when the message is sent or dropped.
     */
    private final Map<String, List<IRequestListener<Message>>> callbacksByUuid = new HashMap<>();
    /**
     * Send queue of uuids in enqueue order; sendInOrder works only from its front and stops at the
     * first message that is not ready.
     */
    private final List<String> sendingUuids = new ArrayList<>();
    /**
     * Ext key set to "true" on an attachment once onGetUrlSuccess has finished its audio handling;
     * sendInOrder requires it for message type 10006.
     */
    private final String completeCqcKey = "completeCqc";
    private final String logTag = "ImageMessageSender";

    public ImageMessageSender() {
        // From construction on, this instance receives events from UploadManager.inst(); each
        // handler ignores events whose uuid is not in messagesByUuid.
        UploadManager.inst().registerListener(this);
    }

    private void enqueueCallback(Message message, IRequestListener<Message> callback) {
        // A uuid enters the queue only once even if enqueueCallback runs again for it, so the
        // message is sent once while the extra callbacks are still collected below.
        if (!sendingUuids.contains(message.getUuid())) {
            sendingUuids.add(message.getUuid());
        }
        if (callbacksByUuid.containsKey(message.getUuid())) {
            callbacksByUuid.get(message.getUuid()).add(callback);
        } else {
            List<IRequestListener<Message>> callbacks = new ArrayList<>();
            callbacks.add(callback);
            callbacksByUuid.put(message.getUuid(), callbacks);
        }
    }

    // Sends queued messages in order, stopping at the first one whose upload is not finished yet.
    private void sendInOrder() {
        // An explicit Iterator is needed because entries are removed mid-loop; calling
        // sendingUuids.remove inside a for-each would throw ConcurrentModificationException.
        Iterator<String> sendingIter = sendingUuids.iterator();

        ALog.i(logTag, "sendMessageByOrder | sendingList:" + sendingUuids.size() + " " + sendingUuids);
        while (sendingIter.hasNext()) {
            String uuid = sendingIter.next();
            Message msg = messagesByUuid.get(uuid);
            // An unknown uuid or a message without attachments can never become ready, so it is
            // dropped and its callbacks fail instead of blocking the queue.
            if (msg == null || msg.getAttachments() == null || msg.getAttachments().isEmpty()) {
                sendingIter.remove();
                ALog.i(logTag, "sendMessageByOrder | remove empty msg " + uuid);
                List<IRequestListener<Message>> callbacks = callbacksByUuid.remove(uuid);
                if (callbacks != null) {
                    for (IRequestListener<Message> callback : callbacks) {
                        callback.onFailure(IMError.newBuilder().checkMsg("sendMessageByOrder | remove empty msg " + uuid).build());
                    }
                }
            } else if (msg.getMsgStatus() == 3) {
                // Status 3 is set by onUploadFail and onGetUrlFail; removing and failing the
                // message lets the messages queued behind it proceed.
                sendingIter.remove();
                ALog.i(logTag, "sendMessageByOrder | remove failed msg " + uuid + " type:" + msg.getMsgType());
                List<IRequestListener<Message>> callbacks = callbacksByUuid.remove(uuid);
                if (callbacks != null) {
                    for (IRequestListener<Message> callback : callbacks) {
                        callback.onFailure(IMError.newBuilder().checkMsg("sendMessageByOrder | msg status fail " + uuid).build());
                    }
                }
            } else {
                // Readiness requires every attachment to have a URL.
                Attachment attachment = msg.getAttachments().get(0);
                boolean hasUrl = true;
                for (Attachment att : msg.getAttachments()) {
                    String sourceUri = att.getRemoteUrl();
                    String encryptUrl = att.getEncryptUrl();
                    // Since && binds tighter than ||, an attachment passes if its remote URL or
                    // its encrypt URL is non-empty, and &= keeps hasUrl false once any attachment
                    // fails; e.g. two attachments where only the first has a remote URL give
                    // false.
                    hasUrl &= sourceUri != null && !sourceUri.isEmpty() || encryptUrl != null && !encryptUrl.isEmpty();
                }

                // Only the first attachment's ext is read for the completeCqc flag.
                String hasSetCQC = attachment.getExt().get(completeCqcKey);

                ALog.i(logTag, "sendMessageByOrder | " + uuid + " type:" + msg.getMsgType() + " hasUrl:" + hasUrl + " hasSetCQC:" + hasSetCQC);
                // Needs a remote or encrypted URL. Type 10006 must also carry completeCqc =
                // "true", which onGetUrlSuccess sets.
                if (hasUrl && (msg.getMsgType() != 10006 || "true".equals(hasSetCQC))) {
                    List<IRequestListener<Message>> callbacks = callbacksByUuid.remove(uuid);
                    if (callbacks != null && callbacks.size() != 0) {
                        // One callback is passed as is. Several are wrapped so that one result
                        // fans out to all of them. With none, MessageModel.sendMessage(msg, null) is used instead.
                        MessageModel.sendMessage(msg, callbacks.size() == 1 ? callbacks.get(0) : new IRequestListener<Message>() {
                            @Override
                            public void onSuccess(Message msg) {
                                for (IRequestListener<Message> callback : callbacks) {
                                    callback.onSuccess(msg);
                                }
                            }

                            @Override
                            public void onFailure(IMError error) {
                                for (IRequestListener<Message> callback : callbacks) {
                                    callback.onFailure(error);
                                }
                            }
                        });
                    } else {
                        MessageModel.sendMessage(msg, null);
                    }
                    // The uuid leaves the queue only after MessageModel.sendMessage has been given
                    // the message, and the loop then moves on to the next uuid.
                    sendingIter.remove();
                } else {
                    // Stopping here keeps the order: with queue [A, B], A still uploading and B
                    // already ready, nothing is sent until a later event reruns this method and
                    // finds A ready.
                    break;
                }
            }
        }
    }

    /**
     * Marks the attachment at the task's position as in progress (status 0) with the reported
     * progress and persists the message; progress never triggers sending.
     */
    @Override
    public void onUploadProgress(TaskRecord tmp) {
        if (tmp != null) {
            String uuid = tmp.getUuid();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(tmp.getPosition());
                attachment.setUploadProgress(tmp.getProgress());
                attachment.setStatus(0);
                if (isImageSendOptimized()) {
                    MessageModel.updateMessage(message, null);
                } else {
                    MessageModel.updateMessage(message, null);
                }
            }
        }
    }

    /**
     * Stores the uploaded uri, vid and cover uri with progress 100 and status 1, persisting only
     * when updated is true; it does not rerun the queue, since the URL that readiness needs
     * arrives later through onGetUrlSuccess.
     */
    @Override
    public void onUploadSuccess(TaskRecord tmp, boolean updated) {
        if (tmp != null) {
            String uuid = tmp.getUuid();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(tmp.getPosition());
                attachment.setUploadProgress(100);
                attachment.setStatus(1);
                attachment.setUri(tmp.getUri());
                attachment.setVid(tmp.getVid());
                attachment.setCoverUri(tmp.getCoverUri());
                if (updated) {
                    if (isImageSendOptimized()) {
                        MessageModel.updateMessage(message, null);
                    } else {
                        MessageModel.updateMessage(message, null);
                    }
                }
            }
        }
    }

    /**
     * Marks the attachment as failed (status 2) and the whole message as status 3; only when
     * changed is true is it persisted and the queue rerun, which then drops this message and fails
     * its callbacks.
     */
    @Override
    public void onUploadFail(FailResult task, boolean changed) {
        if (task != null) {
            String uuid = task.getUuid();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(task.getPosition());
                attachment.setUploadProgress(0);
                attachment.setStatus(2);
                message.setMsgStatus(3);
                if (changed) {
                    if (isImageSendOptimized()) {
                        MessageModel.updateMessage(message, null);
                    } else {
                        MessageModel.updateMessage(message, null);
                    }
                    sendInOrder();
                }
            }
        }
    }

    /**
     * Follows the onUploadFail flow, with attachment status 4 for a failed URL fetch.
     */
    @Override
    public void onGetUrlFail(FailResult task, boolean changed) {
        if (task != null) {
            String uuid = task.getUuid();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(task.getPosition());
                attachment.setUploadProgress(0);
                attachment.setStatus(4);
                message.setMsgStatus(3);
                if (changed) {
                    MessageModel.updateMessage(message, null);
                    sendInOrder();
                }
            }
        }
    }

    /**
     * Copies the task's URLs, key, algorithm and ext values onto its attachment and sets message
     * status 1 and attachment status 3. Image messages rerun the queue once every attachment has a
     * URL, audio messages rerun it after completeCqc is set, and other types do not rerun it from
     * here.
     */
    @Override
    public void onGetUrlSuccess(TaskRecord tmp, boolean changed) {
        if (tmp != null) {
            String uuid = tmp.getUuid();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                message.setMsgStatus(1);
                Attachment attachment = message.getAttachments().get(tmp.getPosition());
                attachment.setStatus(3);
                attachment.setRemoteUrl(tmp.getRemoteUrl());
                attachment.setEncryptUrl(tmp.getEncryptUrl());
                attachment.setSecretKey(tmp.getSecretKey());
                attachment.setAlgorithm(tmp.getAlgorithm());
                attachment.updateExt(tmp.getExtSelfValues());
                if (message.getMsgType() == MessageType.MESSAGE_TYPE_IMAGE.getValue()) {
                    List<Attachment> attachments = message.getAttachments();
                    boolean allHaveUrl = true;
                    for (int i = 0; i < attachments.size(); i++) {
                        Attachment att = attachments.get(i);
                        String sUri = att.getRemoteUrl();
                        String eUrl = att.getEncryptUrl();
                        allHaveUrl &= (sUri != null && !sUri.isEmpty()) || (eUrl != null && !eUrl.isEmpty());
                    }
                    if (allHaveUrl) {
                        sendInOrder();
                    }
                }

                // audio
                if (changed && message.getMsgType() == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
                    String msgUuid = message.getUuid();
                    String vid = message.getAttachments().get(tmp.getPosition()).getVid();
                    try {
                        // An empty vid leaves nothing to report to Flutter, so the flag is set and
                        // the queue rerun at once.
                        if ("".equals(vid)) {
                            message.getAttachments().get(tmp.getPosition()).getExt().put(completeCqcKey, "true");
                            sendInOrder();
                        } else {
                            // Otherwise the uuid and vid go to Flutter over
                            // ImFlutterPlugin.messageChannel as a JSON string, and the flag and
                            // the queue rerun come only when a reply arrives, whatever its
                            // content.
                            ImFlutterPlugin.messageChannel.send("{\"uuid\": \"" + msgUuid + "\", \"vid\": \"" + vid + "\"}", new BasicMessageChannel.Reply<String>() {
                                @Override
                                public void reply(String response) {
                                    handleReply(response);
                                }

                                public void handleReply(String response) {
                                    message.getAttachments().get(tmp.getPosition()).getExt().put(completeCqcKey, "true");
                                    sendInOrder();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // If sending over the channel throws, the flag is still set so the message
                        // is not left waiting for a reply.
                        message.getAttachments().get(tmp.getPosition()).getExt().put(completeCqcKey, "true");
                        sendInOrder();
                    }
                }
            }
        }
    }

    /**
     * The message is registered before MessageModel.addMessage so that task updates can find it.
     */
    public void sendMessage(Message message, IRequestListener<Message> callback) {
        messagesByUuid.put(message.getUuid(), message);
        // The conversation is looked up once before adding and captured by the callback, which
        // reads its inbox type for the upload.
        Conversation conv = ConversationListModel.inst().getConversation(message.getConversationId());
        MessageModel.addMessage(message, new IRequestListener<Message>() {
            @Override
            public void onSuccess(Message newMsg) {
                // Status is reset to 0 and the message is passed to UploadManager.inst() with the conversation's
                // inbox type. Only then is the callback queued.
                message.setMsgStatus(0);
                UploadManager.inst().uploadAttachments(conv.getInboxType(), message);
                enqueueCallback(message, callback);
            }

            @Override
            public void onFailure(IMError error) {
                // The callback may be null; on failure the message is never queued, so no upload
                // starts and sendInOrder never sees it.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Defaults to true and stays true with no app settings, no is_image_send_opt_open key, or any
     * throw; a present key gives true only for a JSON object whose isSwitchOpen is true, so a
     * plain boolean true gives false.
     */
    private boolean isImageSendOptimized() {
        boolean is_image_size_opt_open = true;
        try {
            if (ImFlutterPlugin.context != null) {
                JSONObject global = SettingsManager.obtainSettingsFast(ImFlutterPlugin.context).getAppSettings();
                if (global == null) {
                    return true;
                }
                Object is_image_size_opt_open_value = global.opt("is_image_send_opt_open");
                if (is_image_size_opt_open_value != null) {
                    is_image_size_opt_open = is_image_size_opt_open_value instanceof JSONObject
                            && ((JSONObject) is_image_size_opt_open_value).optBoolean("isSwitchOpen");
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return is_image_size_opt_open;
    }
}
