/*
 * Sends a CREATE_VOIP request to open a new call channel and reports the created channel as an
 * RtcChatInfo. The shorter create overloads fill in defaults and reach the seven-argument version:
 * null uuid, zero sender, conversation and message ids, mode value 0, and no ref channel. That
 * version makes sure an idempotent id exists, builds the body and sends it, with voipInConv as the
 * first argument to sendRequest. handleResponse tells a failed request apart from a server
 * refusal: a present create_voip_body whose status_code is not SUCCESS becomes an IMError that
 * carries that code.
 */
package com.bytedance.im.rtc.protocol.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.CreateVoipRequestBody;
import com.bytedance.im.core.proto.CreateVoipResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.VoipMode;
import com.bytedance.im.core.proto.VoipStatusCode;
import com.bytedance.im.core.proto.VoipType;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;

import java.util.UUID;

public class RtcCreateHandler extends IMBaseHandler<RtcChatInfo> {

    public RtcCreateHandler() {
        super(IMCMD.CREATE_VOIP.getValue());
    }

    public RtcCreateHandler(IRequestListener<RtcChatInfo> listener) {
        super(IMCMD.CREATE_VOIP.getValue(), listener);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Only the presence of create_voip_body is checked here; the server's status_code is
        // judged later in handleResponse.
        return item != null && item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.create_voip_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable notifyRunnable) {
        boolean isSuccess = isSuccess(item) && item.isSuccess();
        if (isSuccess) {
            CreateVoipResponseBody body = item.getResponse().body.create_voip_body;
            if (body.status_code == VoipStatusCode.SUCCESS) {
                callbackResult(RtcChatInfo.from(item.getResponse().body.create_voip_body.info));
            } else {
                // The error is built from the item, then its status is replaced with the server's
                // status_code so the listener sees the server's reason.
                IMError imError = IMError.from(item);
                imError.setStatus(body.status_code.getValue());
                callbackError(imError);
            }
        } else {
            callbackError(item);
        }
        // The flag reported here ignores status_code, so a reply with a non-SUCCESS status still
        // counts as a success for monitoring.
        IMMonitor.wrapMonitor(item, isSuccess).monitor();
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    public void create(VoipType voipType) {
        create(voipType, null);
    }

    public void create(VoipType voipType, String uuid) {
        create(voipType, uuid, 0, 0L, 0L, 0, null);
    }

    public void create(VoipType voipType, String uuid, int sender, long voipConvShortId, long voipConvSrvMsgId) {
        // The value named sender is passed on as voipInConv.
        create(voipType, uuid, sender, voipConvShortId, voipConvSrvMsgId, 0, null);
    }

    /**
     * 创建会议；uuid 为空时生成随机的幂等 id
     */
    public void create(VoipType voipType, String uuid, int voipInConv, long voipConvShortId, long voipConvSrvMsgId, int voipModeValue, String refChannelId) {
        // Only null triggers a new random UUID; a caller that passes the same uuid again sends the
        // same idempotent_id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        CreateVoipRequestBody.Builder builder = new CreateVoipRequestBody.Builder()
                .v_type(voipType)
                .idempotent_id(uuid)
                .con_short_id(voipConvShortId)
                .srv_msg_id(voipConvSrvMsgId)
                .voip_mode(VoipMode.fromValue(voipModeValue));
        if (!TextUtils.isEmpty(refChannelId)) {
            builder.ref_channel_id(refChannelId);
        }
        CreateVoipRequestBody body = builder.build();
        // voipInConv goes as the first argument of this sendRequest overload, followed by a null
        // and an empty argument array.
        sendRequest(voipInConv, new RequestBody.Builder().create_voip_body(body).build(), null, new Object[0]);
    }
}
