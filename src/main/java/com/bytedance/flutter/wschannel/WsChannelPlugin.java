/*
 * Bridges a Flutter app to the native wschannel connection. register wires one instance to a
 * method channel, whose calls are dispatched by name, and to an event channel for pushed events.
 * The Dart side must call configure before connect, since configure builds the ChannelInfo.Builder
 * that connect registers. sendPayload, isConnected and disconnect act on the channel id that
 * configure may overwrite. Connection events and inbound messages reach Flutter through a listener
 * that onListen adds to the shared WsEventBroadcaster and onCancel removes, and each event is
 * posted to the main looper before it goes to the event sink.
 */
package com.bytedance.flutter.wschannel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.wschannel.ChannelInfo;
import com.bytedance.common.wschannel.ResponseCallback;
import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.token.e_2;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WsChannelPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    /**
     * Read by every PatchProxy.proxy call in this class; when that call reports isSupported, the
     * method returns at once (or returns the proxied result) and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until configure succeeds; connect rejects calls while it is null and builds a fresh
     * ChannelInfo from it each time.
     */
    private ChannelInfo.Builder channelInfo;

    /**
     * Defaults to 1 and is replaced only when configure receives a non-null channel_id; a later
     * configure with a new id therefore redirects sendPayload, isConnected and disconnect to that
     * channel.
     */
    private int channelId = 1;

    /**
     * Held so onCancel can remove the same listener instance that onListen added to the
     * broadcaster.
     */
    private WsChannelListener eventListener;


    /**
     * Invoked to place WsChannelPlugin to flutter engine
     */
    public static void register(PluginRegistry.Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 24171).isSupported) {
            return;
        }
        // These channel names must match the names the Dart side uses; one plugin instance serves
        // both channels, so method handlers and the event listener share its fields.
        MethodChannel methodChannel = new MethodChannel(registrar.messenger(), "plugins.flutter.io/wschannel");
        EventChannel eventChannel = new EventChannel(registrar.messenger(), "plugins.flutter.io/wschannel.event");
        WsChannelPlugin plugin = new WsChannelPlugin();
        methodChannel.setMethodCallHandler(plugin);
        eventChannel.setStreamHandler(plugin);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 24176).isSupported) {
            return;
        }
        // Dispatch is by exact method name, and any other name is answered with notImplemented.
        if (call.method.equals("configure")) {
            configure(call, result);
        } else if (call.method.equals("connect")) {
            connect(call, result);
        } else if (call.method.equals("disconnect")) {
            disconnect(call, result);
        } else if (call.method.equals("isConnected")) {
            isConnected(call, result);
        } else if (call.method.equals("sendPayload")) {
            sendPayload(call, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Send payload to server by [MessageStruct]
     */
    private void sendPayload(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 24172).isSupported) {
            return;
        }
        boolean success;

        // When the channel is not connected, no message is built and the reply is {result:
        // {success: false}}.
        if (ResponseCallback.isConnected(channelId)) {
            Map<String, Object> messageBundle = call.argument("message_struct");

            // service and method are unboxed straight from Integer, so they must be present in
            // message_struct; sequence_id and log_id are optional and set only when non-null.
            int service = (Integer) messageBundle.get("service");
            int method = (Integer) messageBundle.get("method");
            Object dartSequenceId = messageBundle.get("sequence_id");
            Object dartLogId = messageBundle.get("log_id");

            byte[] payload = (byte[]) messageBundle.get("payload");
            // Logs the payload bytes decoded with the platform default charset.
            Log.i("BDWschannelPlugin", "payload: " + new String(payload));
            String payloadType = (String) messageBundle.get("payload_type");
            String payloadEncoding = (String) messageBundle.get("payload_encoding");

            WsChannelMsg.Builder builder = WsChannelMsg.Builder
                    .create(channelId)
                    .setService(service)
                    .setMethod(method)
                    .setPayload(payload)
                    .setPayloadType(payloadType)
                    .setPayloadEncoding(payloadEncoding);

            // Headers are optional: a missing key or a null map leaves the message without extra
            // headers; otherwise each entry is added in the map's iteration order.
            if (messageBundle.containsKey("headers")) {
                Map<String, String> headers = (Map<String, String>) messageBundle.get("headers");
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
            }

            if (dartSequenceId != null) {
                // Going through Number accepts either Integer or Long from the Flutter codec,
                // which picks by magnitude; for example 5 arrives as Integer and 2^40 as Long, and
                // both become a long here.
                long sequenceId = ((Number) dartSequenceId).longValue();
                builder.setSeqId(sequenceId);
            }

            if (dartLogId != null) {
                long logId = ((Number) dartLogId).longValue();
                builder.setLogId(logId);
            }

            // A send failure is reported as success false rather than as a channel error, so the
            // Dart side gets a map reply on every path.
            try {
                ResponseCallback.sendPayload(builder.build());
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            success = false;
        }
        result.success(createResultMap("success", success));
    }

    private void isConnected(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 24179).isSupported) {
            return;
        }
        // Replies {result: {isConnected: true or false}} for the current channelId.
        result.success(createResultMap("isConnected", ResponseCallback.isConnected(channelId)));
    }

    /**
     * Builds the reply envelope from alternating key, value arguments: ("success", true) gives
     * {result: {success: true}}. A null array or an odd count such as ("success") throws
     * IllegalArgumentException.
     */
    private HashMap<String, Object> createResultMap(Object... objects) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 24180);
        if (proxyResult.isSupported) {
            return (HashMap<String, Object>) proxyResult.result;
        }
        if (objects == null || objects.length % 2 != 0) {
            throw new IllegalArgumentException("objects should not be null or odd number");
        }
        int size = objects.length / 2;
        final HashMap<Object, Object> data = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            data.put(objects[2 * i], objects[2 * i + 1]);
        }

        // The double-brace initializer creates an anonymous HashMap subclass holding the single
        // result entry.
        return new HashMap<String, Object>() {{
            put("result", data);
        }};
    }

    private void disconnect(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 24181).isSupported) {
            return;
        }
        // Unregisters only when connected, so disconnecting an idle channel changes nothing and
        // still replies null.
        if (ResponseCallback.isConnected(channelId)) {
            ResponseCallback.unregisterChannel(channelId);
        }

        result.success(null);
    }

    /**
     * Invoked to start wschannel connection
     */
    private void connect(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 24173).isSupported) {
            return;
        }
        // Without a prior configure the call fails with a ChannelInfo is Null error and nothing is
        // initialised.
        if (channelInfo == null) {
            result.error("ChannelInfo is Null", "Please configure first.", null);
            return;
        }

        try {
            // init runs on every connect before the builder is built and registered; any exception
            // goes back to Dart with its simple class name as the error code and its message as
            // the text.
            ResponseCallback.init();
            ResponseCallback.registerChannel(channelInfo.build());
        } catch (Exception e) {
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
            return;
        }
        result.success(null);
    }

    /**
     * Invoked to configure wschannel sdk
     */
    private void configure(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 24174).isSupported) {
            return;
        }
        Map<String, Object> configurationStruct = call.argument("configuration_struct");
        // A missing configuration_struct fails the call before any field, channelId included, is
        // changed.
        if (configurationStruct == null) {
            result.error("Argument Error", "[configuration_struct] not found.", null);
            return;
        }
        String accessKey = (String) configurationStruct.get("access_key");
        // app_id, fpid and app_version are unboxed from Integer, so they must be present;
        // device_id and install_id pass through String.valueOf, which turns a number into its
        // decimal text.
        int appId = (int) configurationStruct.get("app_id");
        int fpid = (int) configurationStruct.get("fpid");
        String deviceId = String.valueOf(configurationStruct.get("device_id"));
        String installId = String.valueOf(configurationStruct.get("install_id"));
        Object sessionId = configurationStruct.get("session_id");
        int appVersion = (int) configurationStruct.get("app_version");
        // A present, non-null channel_id replaces channelId for all later calls; otherwise the
        // previous id, initially 1, is kept.
        if (configurationStruct.containsKey("channel_id")) {
            Object channel = configurationStruct.get("channel_id");
            if (channel != null) {
                channelId = (int) channel;
            }
        }
        Object platform = configurationStruct.get("platform");
        Object network = configurationStruct.get("network");
        List<String> urls = (List<String>) configurationStruct.get("urls");

        // Custom params start from the Dart map or an empty one, and the sid, platform and
        // network_state entries added below replace any same-named keys the Dart side sent.
        Map<String, String> customParamsMap = (Map<String, String>) configurationStruct.get("custom_params");
        if (customParamsMap == null) {
            customParamsMap = new HashMap<>();
        }

        if (sessionId != null) {
            // session_id is cast to String, so it must be a string when present.
            customParamsMap.put("sid", (String) sessionId);
        }

        if (platform != null) {
            customParamsMap.put("platform", String.valueOf(platform));
        }

        if (network != null) {
            customParamsMap.put("network_state", String.valueOf(network));
        }

        Map<String, String> headers = e_2.a("https://" + com.ss.android.account.f_2.a().a());

        // Stored unbuilt; connect calls build, so configuring again replaces the whole setup used
        // by the next connect.
        channelInfo = ChannelInfo.Builder.create(channelId)
                .setAppId(appId)
                .setFpid(fpid).setDeviceId(deviceId).setInstallId(installId)
                .setCustomParams(customParamsMap)
                .setAccessKey(accessKey)
                .setAppVersion(appVersion)
                .setHeaders(headers)
                .setUrls(urls);

        result.success(null);
    }


    /**
     * Start broadcasting ws connection events
     */
    @Override
    public void onListen(Object listener, EventChannel.EventSink eventSink) {
        if (PatchProxy.proxy(new Object[]{listener, eventSink}, this, changeQuickRedirect, false, 24177).isSupported) {
            return;
        }
        // Each subscription gets a new listener bound to this eventSink, and it replaces the one
        // held in eventListener.
        eventListener = createEventListener(eventSink);
        WsEventBroadcaster.getInstance().addListener(eventListener);
    }

    /**
     * Cancel broadcasting ws connection events
     */
    @Override
    public void onCancel(Object listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 24178).isSupported) {
            return;
        }
        // removeListener ignores null, so a cancel without a prior listen leaves the broadcaster
        // unchanged.
        WsEventBroadcaster.getInstance().removeListener(eventListener);
        eventListener = null;
    }


    private WsChannelListener createEventListener(EventChannel.EventSink eventSink) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventSink}, this, changeQuickRedirect, false, 24175);
        if (proxyResult.isSupported) {
            return (WsChannelListener) proxyResult.result;
        }
        return new WsChannelListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Bound to the main looper, so each eventSink.success call runs on the main thread
            // whatever thread delivered the event.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onReceiveConnectEvent(ConnectEvent event, JSONObject json) {
                if (PatchProxy.proxy(new Object[]{event, json}, this, changeQuickRedirect, false, 24169).isSupported) {
                    return;
                }
                // optInt and optString give 0 for a missing state and the empty string for a
                // missing url or error.
                final int state = json.optInt("state");
                final String url = json.optString("url");
                final String error = json.optString("error");
                HashMap<String, Object> params = new HashMap<String, Object>() {{
                    put("connection_status", state);
                    put("connection_url", url);
                    put("connection_error", error);
                }};
                sendEvent("connection_changed_event", params);

            }

            @Override
            public void onReceiveMsg(final WsChannelMsg requestBuilder) {
                if (PatchProxy.proxy(new Object[]{requestBuilder}, this, changeQuickRedirect, false, 24170).isSupported) {
                    return;
                }
                // Copies each message field into a map the codec can carry; headers become a
                // key-to-value map in which a later header with a repeated key replaces the
                // earlier one.
                HashMap<String, Object> params = new HashMap<>();
                params.put("sequence_id", requestBuilder.getSeqId());
                params.put("log_id", requestBuilder.getLogId());
                params.put("service", requestBuilder.getService());
                params.put("method", requestBuilder.getMethod());
                params.put("payload", requestBuilder.getPayload());
                params.put("payload_type", requestBuilder.getPayloadType());
                params.put("payload_encoding", requestBuilder.getPayloadEncoding());
                if (requestBuilder.getHeaders() != null) {
                    HashMap<String, String> headers = new HashMap<>();
                    for (WsChannelMsg.Header header : requestBuilder.getHeaders()) {
                        headers.put(header.getKey(), header.getValue());
                    }

                    params.put("headers", headers);
                }

                sendEvent("receive_message_event", params);
            }

            private void sendEvent(String eventName, final Object value) {
                if (PatchProxy.proxy(new Object[]{eventName, value}, this, changeQuickRedirect, false, 24168).isSupported) {
                    return;
                }
                // A null event name is sent as unknown.
                if (eventName == null) {
                    eventName = "unknown";
                }
                // Each event reaches Dart as {event_name: name, value: map}, e.g. {event_name:
                // connection_changed_event, value: {connection_status: 0, connection_url: "",
                // connection_error: ""}}.
                final HashMap<String, Object> params = new HashMap<>();
                params.put("event_name", eventName);
                params.put("value", value);
                handler.post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24167).isSupported) {
                            return;
                        }

                        // Executed by the posted Runnable on the main thread.
                        eventSink.success(params);
                    }
                });

            }
        };
    }

}
