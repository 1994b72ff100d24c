/*
 * Keeps one RTCVideo engine per instance id in a static map, plus each engine's RTCRoom objects
 * keyed by a code. init must run first, because engine creation reads the static application
 * context. createEngine then builds and registers a wrapper, and createRoom and getRoom look
 * wrappers and rooms up by id. The static version and error-text helpers need no engine.
 */
package com.quatetix.rtc2;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * RTC engine包装器
 */
public class RtcEngineWrapper {
    public static ChangeQuickRedirect redirector;
    /**
     * Maps an instance id to its wrapper; getInstance returns null for any id that createEngine
     * never stored.
     */
    private static final HashMap<Integer, RtcEngineWrapper> instances;
    /**
     * Null until init runs; initEngine passes it straight to createRTCVideo.
     */
    private static Context appContext;
    private String appId;
    private RTCVideo rtcVideo;
    private final Object lock;
    private final HashMap<Integer, RTCRoom> rooms;

    static {
        instances = new HashMap<>();
    }

    public RtcEngineWrapper() {
        this.lock = new Object();
        this.rooms = new HashMap<>();
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, redirector, true, 3089).isSupported) {
            return;
        }
        appContext = context.getApplicationContext();
    }

    public static String getSdkVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirector, true, 3090);
        return proxy.isSupported ? (String) proxy.result : RTCVideo.getSdkVersion();
    }

    public static String getErrorDescription(int code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code)}, null, redirector, true, 3093);
        return proxy.isSupported ? (String) proxy.result : RTCVideo.getErrorDescription(code);
    }

    public static void createEngine(Integer insId, String appId, IRTCVideoEventHandler IRTCVideoEventHandler, JSONObject parameters) {
        if (PatchProxy.proxy(new Object[]{insId, appId, IRTCVideoEventHandler, parameters}, null, redirector, true, 3087).isSupported) {
            return;
        }
        // appId is set before initEngine because initEngine reads this.appId. The wrapper is
        // stored only after the engine is created, so a failure leaves no entry, while a repeated
        // insId replaces the earlier wrapper.
        RtcEngineWrapper wrapper = new RtcEngineWrapper();
        wrapper.appId = appId;
        wrapper.initEngine(IRTCVideoEventHandler, parameters);
        instances.put(insId, wrapper);
    }

    public static void createRoom(Integer insId, Integer code, String roomId, IRTCRoomEventHandler handler) {
        if (PatchProxy.proxy(new Object[]{insId, code, roomId, handler}, null, redirector, true, 3091).isSupported) {
            return;
        }
        // Requires createEngine to have run for insId, since getInstance would otherwise return
        // null. Example: createRoom(1, 7, roomId, handler) stores the room under code 7 in engine
        // 1's map, replacing any room already there.
        RTCRoom room = getInstance(insId).getRtcVideo().createRTCRoom(roomId);
        room.setRTCRoomEventHandler(handler);
        getInstance(insId).rooms.put(code, room);
    }

    public static RtcEngineWrapper getInstance(Integer insId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{insId}, null, redirector, true, 3092);
        return proxy.isSupported ? (RtcEngineWrapper) proxy.result : instances.get(insId);
    }

    public RTCVideo getRtcVideo() {
        return this.rtcVideo;
    }

    public RTCRoom getRoom(Integer code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{code}, this, redirector, false, 3094);
        return proxy.isSupported ? (RTCRoom) proxy.result : this.rooms.get(code);
    }

    private void initEngine(IRTCVideoEventHandler handler, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{handler, params}, this, redirector, false, 3088).isSupported) {
            return;
        }
        try {
            this.rtcVideo = RTCVideo.createRTCVideo(appContext, this.appId, handler, null, params);
        } catch (Exception e) {
            // Any exception from creation is rethrown unchecked with the original as its cause, so
            // callers of createEngine need not declare it.
            throw new RuntimeException("create engine error!", e);
        }
    }

    public void destroyEngine() {
        if (PatchProxy.proxy(new Object[0], this, redirector, false, 3095).isSupported) {
            return;
        }
        // The lock belongs to this wrapper, so it only serializes destroyEngine calls on the same
        // instance; destroyRTCVideo itself takes no engine argument.
        synchronized (this.lock) {
            RTCVideo.destroyRTCVideo();
            this.rtcVideo = null;
        }
    }
}
