// Stand-in for the websocket channel SDK's listener: connection events and received frames.
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

public interface WsChannelListener {
    void onReceiveConnectEvent(ConnectEvent event, JSONObject json);

    void onReceiveMsg(WsChannelMsg msg);
}
