/*
 * Sends an UPDATE_VOIP request that sets a channel's status and call type, then reports the
 * server's resulting channel as an RtcChatInfo. update builds the body from exactly its three
 * arguments, with no optional fields, and sends it. handleResponse has three outcomes. A failed
 * item or missing update_voip_body goes to callbackError(item). A non-SUCCESS status_code becomes
 * an IMError carrying that code. SUCCESS delivers the mapped info. An IMMonitor event follows each
 * outcome.
 */
package com.bytedance.im.rtc.protocol.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UpdateVoipRequestBody;
import com.bytedance.im.core.proto.UpdateVoipResponseBody;
import com.bytedance.im.core.proto.VoipStatus;
import com.bytedance.im.core.proto.VoipStatusCode;
import com.bytedance.im.core.proto.VoipType;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;

public class RtcUpdateHandler extends IMBaseHandler<RtcChatInfo> {

    public RtcUpdateHandler() {
        super(IMCMD.UPDATE_VOIP.getValue());
    }

    public RtcUpdateHandler(IRequestListener<RtcChatInfo> listener) {
        super(IMCMD.UPDATE_VOIP.getValue(), listener);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Success here only needs update_voip_body to be present; status_code is examined in
        // handleResponse.
        return item != null && item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.update_voip_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable notifyRunnable) {
        boolean isSuccess = isSuccess(item) && item.isSuccess();
        if (isSuccess) {
            UpdateVoipResponseBody body = item.getResponse().body.update_voip_body;
            if (body.status_code == VoipStatusCode.SUCCESS) {
                callbackResult(RtcChatInfo.from(item.getResponse().body.update_voip_body.info));
            } else {
                IMError imError = IMError.from(item);
                // The server's status_code replaces the error status so the listener can tell
                // refusals apart.
                imError.setStatus(body.status_code.getValue());
                callbackError(imError);
            }
        } else {
            callbackError(item);
        }
        // The monitor flag does not look at status_code, so a refused update still reports success
        // here.
        IMMonitor.wrapMonitor(item, isSuccess).monitor();
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    public void update(String channelId, VoipStatus status, VoipType voipType) {
        UpdateVoipRequestBody body = new UpdateVoipRequestBody.Builder()
                .channel_id(channelId)
                .status(status)
                .v_type(voipType)
                .build();
        sendRequest(new RequestBody.Builder().update_voip_body(body).build());
    }

}
