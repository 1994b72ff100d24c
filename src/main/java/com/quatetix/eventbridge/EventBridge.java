package com.quatetix.eventbridge;

import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the engine's callbacks (those outside any room) to the engine's event channel, in the
 * same shape as RoomEventHandler: a map of the arguments with the callback's name as methodName.
 */
public class EventBridge extends IRTCVideoEventHandler {

    public final EventDispatcher eventChannel = new EventDispatcher();

    /** Render statistics of a video renderer. */
    public void send(Map<String, Object> data) {
        eventChannel.sendEvent("onRenderStats", data);
    }

    @Override
    public void onLoginResult(String uid, int errorCode, int elapsed) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        arg.put("errorCode", errorCode);
        arg.put("elapsed", elapsed);
        eventChannel.sendEvent("onLoginResult", arg);
    }

    @Override
    public void onLogout() {
        eventChannel.sendEvent("onLogout", new HashMap<>());
    }
}
