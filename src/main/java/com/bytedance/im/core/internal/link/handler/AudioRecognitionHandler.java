/*
 * Asks the server to transcribe an audio message and saves the returned text on that message.
 * requestAndUpdateLocal checks the message, keeps it in reqMsg and answers at once if the first
 * attachment already holds recognized text. Otherwise it sends the attachment's remote URL and
 * vid. handleResponse writes the server's check code and message into the message ext and the text
 * into the attachment ext. It then persists the message through ConversationHolder.updateMessage,
 * whose callback delivers the result or an error. reqMsg links the request to its response, and a
 * later requestAndUpdateLocal call on the same instance replaces it.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.ConversationHolder;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.AudioRecognitionRequestBody;
import com.bytedance.im.core.proto.AudioRecognitionRequestInfo;
import com.bytedance.im.core.proto.AudioRecognitionResponseBody;
import com.bytedance.im.core.proto.AudioRecognitionResponseInfo;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre/>
 *     desc   : 语音识别
 * </pre>
 */

public class AudioRecognitionHandler extends IMBaseHandler<Message> {
    private static final String TAG = "AudioRecognitionHandler";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the message from the latest requestAndUpdateLocal call. handleResponse edits and saves
     * this object, since the response itself carries no message reference.
     */
    private Message reqMsg = null;

    public AudioRecognitionHandler(Callback2<Message> callback) {
        super(IMCMD.AUDIO_RECOGNITION.getValue(), callback);
    }

    @Override
    public void handleResponse(RequestItem item, final Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{item, doneCall}, this, changeQuickRedirect, false, 38208).isSupported) {
            return;
        }
        // Needs transport success plus a non-null recognition body. No status field is checked.
        if (item.isSuccess() && isSuccess(item)) {
            // 数据要保存到DB、并回调
            AudioRecognitionResponseBody body = item.getResponse().body.audio_recognition_body;
            AudioRecognitionResponseInfo info = body.audio;
            // A body without audio info is reported as an error.
            if (info == null ) {
                IMLog.i(TAG, "audio_list is null or empty");
                callbackError(item);
                return;
            }
            // Check code and message may be null. Each one is written to the message ext only when
            // present.
            Long check_code = body.check_code;
            String check_message = body.check_message;
            String asrStr = info.audio_text;
            IMLog.i(TAG, "answer() serverId: " + info.server_message_id.longValue() + " asrStr: " + asrStr + " uid: " + info.uid.longValue());
            if (this.reqMsg != null) {
                // 设置返回服务器数据
                if (check_code != null) {
                    this.reqMsg.getExt().put("s:recognition_response_check_code", String.valueOf(check_code));
                }
                if (check_message != null) {
                    this.reqMsg.getExt().put("s:recognition_response_check_msg", check_message);
                }
                // The text goes into the first attachment's ext. A new map is created when the
                // attachment has none and is set back on the attachment.
                Attachment at = getAttachment(this.reqMsg);
                if (at != null && asrStr != null) {
                    Map<String, String> map = at.getExt();
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put("s:file_ext_key_audio_asr_text", asrStr);
                    at.setExt(map);
                }

                // The updated message is persisted, and its result decides the callback. Success
                // delivers the message passed back by updateMessage, and failure reports an error
                // item built from code -3001.
                ConversationHolder.updateMessage(this.reqMsg, new Callback2<Message>() {
                    @Override
                    public void onSuccess(Message data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38207).isSupported) {
                            return;
                        }
                        IMLog.i(TAG, "onSuccess() ");
                        callbackResult(data);
                    }

                    @Override
                    public void onFailure(IMError imError) {
                        if (PatchProxy.proxy(new Object[]{imError}, this, changeQuickRedirect, false, 38206).isSupported) {
                            return;
                        }
                        IMLog.i(TAG, "onFailure() error: " + imError);
                        callbackError(RequestItem.buildError(-3001));
                    }
                });
            }
        } else {
            IMLog.i(TAG, "handleResponse() error");
            callbackError(item);
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item},this,changeQuickRedirect,false,38209);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return item != null && item.getResponse() != null && item.getResponse().body != null && item.getResponse().body.audio_recognition_body != null;
    }

    /**
     * 音频语音识别
     */
    public void requestAndUpdateLocal(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38211).isSupported) {
            return;
        }
        // A null message fails at once with an error item built from code -9999.
        if (message == null){
            IMLog.i(TAG, "requestAndUpdateLocal() message is null!");
            callbackError(RequestItem.buildError(-9999));
            return;
        }
        this.reqMsg = message;
        IMLog.i(TAG, "requestAndUpdateLocal() msgId: " + reqMsg.getMsgId());
        // Only audio messages with a non-zero msgId go on, because msgId is sent as the
        // server_message_id.
        if (reqMsg.getMsgType() != MessageType.MESSAGE_TYPE_AUDIO.getValue() || reqMsg.getMsgId() == 0) {
            callbackError(RequestItem.buildError(-9999));
            return;
        }
        // 如果本地已经有缓存文本
        if (hasText(this.reqMsg)) {
            callbackResult(this.reqMsg);
            return;
        }
        Attachment attachment = getAttachment(reqMsg);

        String audioUrl = attachment.getRemoteUrl();
        List<String> urls = new ArrayList<>();
        // Without a remote URL there is nothing to send, so the call fails with the same -9999
        // error item.
        if (TextUtils.isEmpty(audioUrl)) {
            IMLog.i(TAG, "requestAndUpdateLocal() remoteUrl: " + audioUrl);
            callbackError(RequestItem.buildError(-9999));
            return;
        }
        urls.add(audioUrl);
        // The request carries exactly one URL plus the attachment's vid.
        AudioOption audioOption = new AudioOption.Builder().urls(urls).vid(attachment.getVid()).build();
        AudioRecognitionRequestInfo audioRecegInfo = new AudioRecognitionRequestInfo.Builder()
                .content(reqMsg.getContent())
                .uid(IMClient.getInstance().getBridge().getUid())
                .conv_short_id(reqMsg.getConversationShortId())
                .audio_option(audioOption)
                .server_message_id(reqMsg.getMsgId())
                .build();
        AudioRecognitionRequestBody audioRecegReqBody = new AudioRecognitionRequestBody.Builder()
                .audio(audioRecegInfo)
                .build();
        RequestBody body = new RequestBody.Builder()
                .audio_recognition_body(audioRecegReqBody)
                .build();
        // Sent with no params. The response is matched to its message only through the reqMsg
        // field.
        sendRequest(body);
    }

    /**
     * Returns the first attachment, or null when the message or its attachment list is null or
     * empty.
     */
    private Attachment getAttachment(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38212);
        if (result.isSupported) {
            return (Attachment) result.result;
        }
        if (message == null || message.getAttachments() == null || message.getAttachments().isEmpty()) {
            return null;
        }
        return message.getAttachments().get(0);
    }

    /**
     * Text counts as present whenever the key exists, even with an empty value.
     */
    private boolean hasText(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38210);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Attachment attachment = getAttachment(message);
        if (attachment != null) {
            Map<String, String> originAttachmentMap = attachment.getExt();
            if (originAttachmentMap != null) {
                return originAttachmentMap.containsKey("s:file_ext_key_audio_asr_text");
            }
        }
        return false;
    }
}
