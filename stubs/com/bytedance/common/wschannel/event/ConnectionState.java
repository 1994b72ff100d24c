// Stand-in for the websocket channel SDK's connection states.
package com.bytedance.common.wschannel.event;

public enum ConnectionState {
    CONNECTING, CONNECTED, CONNECT_FAILED, CONNECT_CLOSED, CONNECTION_UNKNOWN
}
