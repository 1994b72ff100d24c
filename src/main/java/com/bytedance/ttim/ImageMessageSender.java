package com.bytedance.ttim;

import com.bytedance.im.core.client.listener.b_2;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.al;
import com.bytedance.im.core.model.h;
import com.bytedance.im.core.model.t;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.sugar.media.c_2;
import com.bytedance.im.sugar.media.f_2;
import com.bytedance.im.sugar.media.k;
import com.bytedance.im.sugar.media.l;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself with l.a() on construction, so the a/b overrides below get per-attachment task
 * updates keyed by message uuid. Messages are held back and released strictly in queue order.
 */
public class ImageMessageSender implements f_2 {

    /**
     * sendInOrder removes uuids from the queue and the callback map but leaves entries here, so
     * later task updates for a released uuid still find their message.
     */
    private final Map<String, Message> messagesByUuid = new HashMap<>();
    private final Map<String, List<b_2<Message>>> callbacksByUuid = new HashMap<>();
    /**
     * A list, not a set, because its order is the release order; enqueueCallback keeps each uuid
     * in it only once.
     */
    private final List<String> sendingUuids = new ArrayList<>();
    private final String completeCqcKey = "completeCqc";
    private final String logTag = "ImageMessageSender";

    public ImageMessageSender() {
        l.a().a(this);
    }

    /**
     * Several calls for one uuid queue it once and collect every callback, and all of them get the
     * single result.
     */
    private void enqueueCallback(Message message, b_2<Message> callback) {
        if (!sendingUuids.contains(message.getUuid())) {
            sendingUuids.add(message.getUuid());
        }
        if (callbacksByUuid.containsKey(message.getUuid())) {
            callbacksByUuid.get(message.getUuid()).add(callback);
        } else {
            List<b_2<Message>> callbacks = new ArrayList<>();
            callbacks.add(callback);
            callbacksByUuid.put(message.getUuid(), callbacks);
        }
    }

    // Sends queued messages in order, stopping at the first one whose upload is not finished yet.
    private void sendInOrder() {
        // Removals must go through the iterator. Changing sendingUuids directly during this walk
        // makes next() throw ConcurrentModificationException.
        Iterator<String> sendingIter = sendingUuids.iterator();

        ALog.i(logTag, "sendMessageByOrder | sendingList:" + sendingUuids.size() + " " + sendingUuids);
        while (sendingIter.hasNext()) {
            String uuid = sendingIter.next();
            Message msg = messagesByUuid.get(uuid);
            // A message with no attachments can never get a URL, so it is failed and dropped
            // rather than blocking every message behind it.
            if (msg == null || msg.getAttachments() == null || msg.getAttachments().isEmpty()) {
                sendingIter.remove();
                ALog.i(logTag, "sendMessageByOrder | remove empty msg " + uuid);
                List<b_2<Message>> callbacks = callbacksByUuid.remove(uuid);
                if (callbacks != null) {
                    for (b_2<Message> callback : callbacks) {
                        callback.onFailure(t.f().a("sendMessageByOrder | remove empty msg " + uuid).a());
                    }
                }
            } else if (msg.getMsgStatus() == 3) {
                sendingIter.remove();
                ALog.i(logTag, "sendMessageByOrder | remove failed msg " + uuid + " type:" + msg.getMsgType());
                List<b_2<Message>> callbacks = callbacksByUuid.remove(uuid);
                if (callbacks != null) {
                    for (b_2<Message> callback : callbacks) {
                        callback.onFailure(t.f().a("sendMessageByOrder | msg status fail " + uuid).a());
                    }
                }
            } else {
                // Readiness is judged from the first attachment only.
                Attachment attachment = msg.getAttachments().get(0);
                String sourceUri = attachment.getRemoteUrl();
                String encryptUrl = attachment.getEncryptUrl();
                boolean hasUrl = sourceUri != null && !sourceUri.isEmpty() || encryptUrl != null && !encryptUrl.isEmpty();

                String hasSetCQC = attachment.getExt().get(completeCqcKey);

                ALog.i(logTag, "sendMessageByOrder | " + uuid + " type:" + msg.getMsgType() + " hasUrl:" + hasUrl + " hasSetCQC:" + hasSetCQC);
                // Needs a remote or encrypted URL. Type 10006 must also carry completeCqc =
                // "true", which b(k, boolean) sets.
                if (hasUrl && (msg.getMsgType() != 10006 || "true".equals(hasSetCQC))) {
                    List<b_2<Message>> callbacks = callbacksByUuid.remove(uuid);
                    if (callbacks != null && callbacks.size() != 0) {
                        // One callback is passed as is. Several are wrapped so that one result
                        // fans out to all of them. With none, al.d(msg) is used instead.
                        al.a(msg, callbacks.size() == 1 ? callbacks.get(0) : new b_2<Message>() {
                            @Override
                            public void onSuccess(Message msg) {
                                for (b_2<Message> callback : callbacks) {
                                    callback.onSuccess(msg);
                                }
                            }

                            @Override
                            public void onFailure(t error) {
                                for (b_2<Message> callback : callbacks) {
                                    callback.onFailure(error);
                                }
                            }
                        });
                    } else {
                        al.d(msg);
                    }
                    sendingIter.remove();
                } else {
                    // The head is not ready, so stop. Later messages never overtake it, even if
                    // they are ready.
                    break;
                }
            }
        }
    }

    @Override
    public void a(k tmp) {
        if (tmp != null) {
            String uuid = tmp.h();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(tmp.i());
                attachment.setUploadProgress(tmp.g());
                attachment.setStatus(0);
                if (isImageSendOptimized()) {
                    al.c(message, null);
                } else {
                    al.f(message);
                }
            }
        }
    }

    @Override
    public void a(k tmp, boolean updated) {
        if (tmp != null) {
            String uuid = tmp.h();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(tmp.i());
                attachment.setUploadProgress(100);
                attachment.setStatus(1);
                attachment.setUri(tmp.d());
                attachment.setVid(tmp.e());
                attachment.setCoverUri(tmp.f());
                if (updated) {
                    if (isImageSendOptimized()) {
                        al.c(message, null);
                    } else {
                        al.f(message);
                    }
                }
            }
        }
    }

    @Override
    public void a(c_2 task, boolean changed) {
        if (task != null) {
            String uuid = task.a();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(task.b());
                attachment.setUploadProgress(0);
                attachment.setStatus(2);
                message.setMsgStatus(3);
                if (changed) {
                    if (isImageSendOptimized()) {
                        al.c(message, null);
                    } else {
                        al.f(message);
                    }
                    sendInOrder();
                }
            }
        }
    }

    @Override
    public void b(c_2 task, boolean changed) {
        if (task != null) {
            String uuid = task.a();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                Attachment attachment = message.getAttachments().get(task.b());
                attachment.setUploadProgress(0);
                attachment.setStatus(4);
                message.setMsgStatus(3);
                if (changed) {
                    al.f(message);
                    sendInOrder();
                }
            }
        }
    }

    @Override
    public void b(k tmp, boolean changed) {
        if (tmp != null) {
            String uuid = tmp.h();
            Message message = messagesByUuid.get(uuid);
            if (message != null) {
                // Completion: stores the URL and encryption fields that sendInOrder checks.
                message.setMsgStatus(1);
                Attachment attachment = message.getAttachments().get(tmp.i());
                attachment.setStatus(3);
                attachment.setRemoteUrl(tmp.k());
                attachment.setEncryptUrl(tmp.a());
                attachment.setSecretKey(tmp.b());
                attachment.setAlgorithm(tmp.c());
                attachment.updateExt(tmp.l());
                if (message.getMsgType() == MessageType.MESSAGE_TYPE_IMAGE.getValue()) {
                    // For images, the queue is retried only once every attachment has a URL. With
                    // three images and two finished, nothing is released yet.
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
                    // Every branch below ends with completeCqc set to "true" and the queue
                    // retried: empty vid, any Flutter reply (its content is ignored), or an
                    // exception from send.
                    String msgUuid = message.getUuid();
                    String vid = message.getAttachments().get(tmp.i()).getVid();
                    try {
                        if ("".equals(vid)) {
                            message.getAttachments().get(tmp.i()).getExt().put(completeCqcKey, "true");
                            sendInOrder();
                        } else {
                            // The flag is set only when the reply arrives. Until then the message
                            // blocks the queue.
                            ImFlutterPlugin.messageChannel.send("{\"uuid\": \"" + msgUuid + "\", \"vid\": \"" + vid + "\"}", new BasicMessageChannel.Reply<String>() {
                                @Override
                                public void reply(String response) {
                                    handleReply(response);
                                }

                                public void handleReply(String response) {
                                    message.getAttachments().get(tmp.i()).getExt().put(completeCqcKey, "true");
                                    sendInOrder();
                                }
                            });
                        }
                    } catch (Exception e) {
                        message.getAttachments().get(tmp.i()).getExt().put(completeCqcKey, "true");
                        sendInOrder();
                    }
                }
            }
        }
    }

    /**
     * The message is registered before al.b so that task updates can find it.
     */
    public void sendMessage(Message message, b_2<Message> callback) {
        messagesByUuid.put(message.getUuid(), message);
        Conversation conv = h.a().a(message.getConversationId());
        al.b(message, new b_2<Message>() {
            @Override
            public void onSuccess(Message newMsg) {
                // Status is reset to 0 and the message is passed to l.a() with the conversation's
                // inbox type. Only then is the callback queued.
                message.setMsgStatus(0);
                l.a().a(conv.getInboxType(), message);
                enqueueCallback(message, callback);
            }

            @Override
            public void onFailure(t error) {
                // On failure the uuid is never queued. The callback is told directly.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Returns true when there is no context, no settings object, or an exception. Only a settings
     * object containing is_image_send_opt_open changes the result.
     */
    private boolean isImageSendOptimized() {
        boolean is_image_size_opt_open = true;
        try {
            if (ImFlutterPlugin.context != null) {
                JSONObject global = com.bytedance.news.common.settings.f_2.a(ImFlutterPlugin.context).a();
                if (global == null) {
                    return true;
                }
                Object is_image_size_opt_open_value = global.opt("is_image_send_opt_open");
                if (is_image_size_opt_open_value != null) {
                    is_image_size_opt_open = global.optBoolean("isSwitchOpen");
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return is_image_size_opt_open;
    }
}
