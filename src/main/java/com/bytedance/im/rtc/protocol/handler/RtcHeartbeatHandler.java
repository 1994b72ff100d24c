/*
 * Sends a HEARTBEAT_CHANNEL request for a channel id and ignores the reply. isSuccess always
 * returns true and handleResponse is empty, so no listener callback runs and no IMMonitor event is
 * recorded. No constructor accepts a listener.
 */
package com.bytedance.im.rtc.protocol.handler;

import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.ChannelHeartBeatRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class RtcHeartbeatHandler extends IMBaseHandler<Object> {

    public RtcHeartbeatHandler() {
        super(IMCMD.HEARTBEAT_CHANNEL.getValue());
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable notifyRunnable) {

    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    /**
     * Each call sends one heartbeat; repeating it is left to the caller.
     */
    public void send(String channelId) {
        ChannelHeartBeatRequestBody body = new ChannelHeartBeatRequestBody.Builder()
                .channel_id(channelId)
                .build();
        sendRequest(new RequestBody.Builder().channel_heartbeat_body(body).build());
    }
}
