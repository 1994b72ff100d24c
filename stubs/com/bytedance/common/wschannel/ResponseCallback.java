// Stand-in for the websocket channel SDK's entry (ResponseCallback to its callers): one OkHttp WebSocket per registered channel.
package com.bytedance.common.wschannel;

import android.app.Application;

import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONObject;

public final class ResponseCallback {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<Integer, Channel> CHANNELS = new ConcurrentHashMap<>();
    private static final List<WsChannelListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ResponseCallback() {
    }

    /** Adds a listener for the connection events and frames of every channel. */
    public static void init(Application application, WsChannelListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    /** Starts the SDK for a caller that adds no listener of its own (the listeners come through the other overload). */
    public static void init() {
    }

    /** Opens the channel's socket to its first url, with the channel settings in the query and headers. */
    public static void registerChannel(ChannelInfo info) {
        unregisterChannel(info.channelId);
        HttpUrl url = info.urls == null || info.urls.isEmpty() ? null
                : HttpUrl.parse(info.urls.get(0).replaceFirst("^ws", "http"));
        if (url == null) {
            notifyState(info.channelId, ConnectionState.CONNECT_FAILED, null, "no url");
            return;
        }
        HttpUrl.Builder query = url.newBuilder()
                .addQueryParameter("aid", String.valueOf(info.appId))
                .addQueryParameter("fpid", String.valueOf(info.fpid))
                .addQueryParameter("device_id", info.deviceId)
                .addQueryParameter("iid", info.installId)
                .addQueryParameter("app_key", info.accessKey)
                .addQueryParameter("version_code", String.valueOf(info.appVersion));
        if (info.customParams != null) {
            for (Map.Entry<String, String> param : info.customParams.entrySet()) {
                query.setQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(query.build());
        if (info.headers != null) {
            for (Map.Entry<String, String> header : info.headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        Channel channel = new Channel(info.channelId, url.toString());
        CHANNELS.put(info.channelId, channel);
        notifyState(info.channelId, ConnectionState.CONNECTING, channel.url, null);
        channel.socket = CLIENT.newWebSocket(request.build(), channel);
    }

    public static void unregisterChannel(int channelId) {
        Channel channel = CHANNELS.remove(channelId);
        if (channel != null) {
            channel.open = false;
            channel.socket.close(1000, null);
            notifyState(channelId, ConnectionState.CONNECT_CLOSED, channel.url, null);
        }
    }

    public static boolean isConnected(int channelId) {
        Channel channel = CHANNELS.get(channelId);
        return channel != null && channel.open;
    }

    /** Sends the frame on its channel's socket; a channel that is not open refuses it. */
    public static void sendPayload(WsChannelMsg msg) {
        Channel channel = CHANNELS.get(msg.getChannelId());
        if (channel == null || !channel.open || !channel.socket.send(msg.toFrame())) {
            throw new IllegalStateException("channel " + msg.getChannelId() + " is not connected");
        }
    }

    private static void notifyState(int channelId, ConnectionState state, String url, String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel_id", channelId);
            json.put("state", state.ordinal());
            json.put("url", url);
            json.put("error", error);
        } catch (Exception ignored) {
        }
        ConnectEvent event = new ConnectEvent(channelId, state);
        for (WsChannelListener listener : LISTENERS) {
            listener.onReceiveConnectEvent(event, json);
        }
    }

    private static final class Channel extends WebSocketListener {
        final int channelId;
        final String url;
        volatile WebSocket socket;
        volatile boolean open;

        Channel(int channelId, String url) {
            this.channelId = channelId;
            this.url = url;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            open = true;
            notifyState(channelId, ConnectionState.CONNECTED, url, null);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            try {
                WsChannelMsg msg = WsChannelMsg.fromFrame(channelId, bytes);
                for (WsChannelListener listener : LISTENERS) {
                    listener.onReceiveMsg(msg);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(ConnectionState.CONNECT_CLOSED, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(ConnectionState.CONNECT_FAILED, String.valueOf(t));
        }

        private void closed(ConnectionState state, String error) {
            open = false;
            if (CHANNELS.remove(channelId, this)) {
                notifyState(channelId, state, url, error);
            }
        }
    }
}
