// Stand-in for the websocket channel SDK's connection event: the channel and its new state.
package com.bytedance.common.wschannel.event;

public class ConnectEvent {
    public final int channelId;
    public final ConnectionState connectionState;

    public ConnectEvent(int channelId, ConnectionState connectionState) {
        this.channelId = channelId;
        this.connectionState = connectionState;
    }
}
