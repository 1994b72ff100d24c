/*
 * Sends a CALL_VOIP request that invites one or more callees into an existing channel and turns
 * the reply into an RtcChatInfo for the listener. The three call overloads all end in the
 * five-argument version. That version builds the request body, adds con_id and ref_channel_users
 * only when they are given, and passes the body to sendRequest. handleResponse checks the reply
 * with isSuccess and the item's own success flag, then chooses callbackResult or callbackError. It
 * records an IMMonitor event in both cases.
 */
package com.bytedance.im.rtc.protocol.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.proto.CallVoipRequestBody;
import com.bytedance.im.core.proto.CallVoipResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.VoipStatusCode;
import com.bytedance.im.core.proto.VoipType;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;

import java.util.Collections;
import java.util.List;

public class RtcCallHandler extends IMBaseHandler<RtcChatInfo> {

    public RtcCallHandler() {
        super(IMCMD.CALL_VOIP.getValue());
    }

    public RtcCallHandler(IRequestListener<RtcChatInfo> listener) {
        super(IMCMD.CALL_VOIP.getValue(), listener);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Success needs every link from item to response, body, call_voip_body and status to be
        // non-null, and the status to equal SUCCESS's value; a null at any link gives false rather
        // than an exception.
        return item != null && item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.call_voip_body != null
                && item.getResponse().body.call_voip_body.status != null
                && item.getResponse().body.call_voip_body.status == VoipStatusCode.SUCCESS.getValue();
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable notifyRunnable) {
        // The body-level check and the transport-level item.isSuccess() must both hold, and this
        // combined flag is also what gets reported to IMMonitor.
        boolean isSuccess = isSuccess(item) && item.isSuccess();
        if (isSuccess) {
            final CallVoipResponseBody callVoipResponseBody = item.getResponse().body.call_voip_body;
            // The callee_ids echoed in the response become the result's notifiedCalleeIds.
            callbackResult(RtcChatInfo.from(callVoipResponseBody.info, callVoipResponseBody.callee_ids));
        } else {
            callbackError(item);
        }
        IMMonitor.wrapMonitor(item, isSuccess).monitor();
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    public void call(String channelId, long calleeId, VoipType voipType) {
        // A single callee is wrapped in an immutable one-element list.
        call(channelId, Collections.singletonList(calleeId), voipType);
    }

    public void call(String channelId, List<Long> calleeIds, VoipType voipType) {
        // No ref channel users and no con_id, so neither optional field is set on the body.
        call(channelId, calleeIds, null, voipType, null);
    }

    public void call(String channelId, List<Long> calleeIds, List<Long> refChannelUsers, VoipType voipType, String conId) {
        CallVoipRequestBody.Builder builder = new CallVoipRequestBody.Builder()
                .channel_id(channelId)
                .callee_ids(calleeIds)
                .v_type(voipType);
        // A null or empty conId leaves con_id unset.
        if (!TextUtils.isEmpty(conId)) {
            builder.con_id(conId);
        }
        if (refChannelUsers != null) {
            builder.ref_channel_users(refChannelUsers);
        }
        CallVoipRequestBody body = builder.build();
        sendRequest(new RequestBody.Builder().call_voip_body(body).build());
    }
}
