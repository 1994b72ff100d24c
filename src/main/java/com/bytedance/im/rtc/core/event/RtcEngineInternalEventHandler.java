/*
 * Listener base for internal engine events; the default ignores them.
 */
package com.bytedance.im.rtc.core.event;

public abstract class RtcEngineInternalEventHandler {
    public void onPeerConnectionICEMux(boolean mux) {
    }
}
