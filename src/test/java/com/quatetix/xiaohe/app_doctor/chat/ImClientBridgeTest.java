/*
 * Connects the app's IM bridge, set up as App does, to the tt_im method channel on a Flutter
 * engine and runs it against a local IM server. The server keeps its own HTTP handling and
 * upgrades /ws paths to a websocket. That socket decodes each binary frame into a Request, records
 * it in frames and replies with an encoded Response. Tests call init and login through Dart, then
 * check the recorded requests, the messages sent, the socket status events and the token_invalid
 * event. Each test logs out and clears the unread calculator afterwards.
 */
package com.quatetix.xiaohe.app_doctor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.im.core.client.ClientConstants;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.LocalImServer;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.sugar.wsclient.WsChannelManager;
import com.bytedance.ttim.ImFlutterPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App's IM start (initImSdk and connectWsChannel) joined to the tt_im plugin that the registrant
 * attaches, against the IM server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ImClientBridgeTest {
    /**
     * Method channel of the IM plugin; its events come on a separate tt_im_event channel.
     */
    private static final String TT_IM = "plugins.flutter.bytedance/tt_im";
    /**
     * Requests decoded from websocket frames, or the exception a frame failed with. It is
     * copy-on-write because the socket's thread adds while the test thread reads.
     */
    private final List<Object> frames = new CopyOnWriteArrayList<>();
    private LocalImServer server;
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        server = new LocalImServer() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                // Only /ws paths get the websocket; every other path keeps LocalImServer's HTTP
                // handling.
                if (!recorded.getPath().startsWith("/ws")) {
                    return super.dispatch(recorded);
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onClosing(WebSocket socket, int code, String reason) {
                        socket.close(code, reason);
                    }

                    @Override
                    public void onMessage(WebSocket socket, ByteString bytes) {
                        try {
                            // Each frame is unwrapped with id 0 and its payload decoded as a
                            // Request. The reply is a method-1 frame holding the server's encoded
                            // answer to that request.
                            Request request = Request.ADAPTER.decode(WsChannelMsg.fromFrame(0, bytes).getPayload());
                            frames.add(request);
                            socket.send(WsChannelMsg.Builder.create(0).setMethod(1)
                                    .setPayload(Response.ADAPTER.encode(answer(request))).build().toFrame());
                        } catch (Exception e) {
                            // A frame that fails to decode is stored as its exception, so the
                            // test's cast to Request fails instead of the frame vanishing.
                            frames.add(e);
                        }
                    }
                });
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // App.initImSdk and App.connectWsChannel, as App calls them.
        AppContextHolder.setAppContext(app);
        // The bridge is handed to the plugin before plugins are registered on the engine further
        // down.
        ImFlutterPlugin.setImClient(new ImClientBridge(false, false, "dev", false, "dev"));
        WsChannelManager.getInstance().registerListener(app, new WsChannelListener() {
            @Override
            public void onReceiveConnectEvent(ConnectEvent event, JSONObject jsonObject) {
                // Connect events for channel 3889 are dropped. Any other event passes its
                // connection state, or null when there is no event, to the plugin.
                if (jsonObject != null && Integer.valueOf(3889).equals(jsonObject.opt("channel_id"))) {
                    return;
                }
                ImFlutterPlugin.onConnectionStateChanged(event != null ? event.connectionState : null);
            }

            @Override
            public void onReceiveMsg(WsChannelMsg msg) {
                // Messages on channels other than 3889 go to the IM client as method and payload.
                if (msg.getChannelId() != 3889) {
                    IMClient.getInstance().handleWsMessage(msg.getMethod(), msg.getPayload());
                }
            }
        });
        // A bare engine with the generated plugins registered exposes tt_im to DartSide calls.
        FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        dart = engine.getDartExecutor().getDartSide();
    }

    @After
    public void tearDown() throws Exception {
        // Logging out before the server stops leaves no session for the next test.
        call("logout", null);
        // The app's bridge set its unread rule on the SDK-wide helper.
        UnReadCountHelper.getInstance().setCalculator(null);
        server.stop();
    }

    /**
     * Invokes a tt_im method and blocks until the plugin has replied, through LocalImServer.await.
     */
    private DartSide.Reply call(String method, Object arguments) throws Exception {
        final DartSide.Reply reply = dart.invokeMethod(TT_IM, method, arguments);
        LocalImServer.await(() -> reply.replied);
        return reply;
    }

    /**
     * Builds init's two JSON-string arguments. The HTTP options carry the local server's host, and
     * the websocket options carry app id 3831 and device-7. urls is added only when an address is
     * given, so init(null) sets no socket address.
     */
    private void init(String wsUrl) throws Exception {
        JSONObject ws = new JSONObject().put("appId", 3831).put("deviceId", "device-7").put("token", "");
        if (wsUrl != null) {
            ws.put("urls", new JSONArray().put(wsUrl));
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("options", new JSONObject().put("httpHost", server.host()).toString());
        arguments.put("wsOptions", ws.toString());
        // init must answer true; any other result fails here.
        assertEquals(true, call("init", arguments).result);
    }

    private DartSide.Reply login(String token) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("userId", "1001");
        arguments.put("token", token);
        return call("login", arguments);
    }

    @Test
    public void dartInitLoginConversationsAndSendReachTheImServerThroughAppsBridge() throws Exception {
        // A message is queued in the server's inbox before init so the first pull after login has
        // content.
        server.inbox.add(LocalImServer.messageFrom(2002, 1001, 1, "hello"));
        init(null);
        assertEquals(true, login("token-1").result);
        // Login starts a pull. The first recorded request must be GET_MESSAGES_BY_USER, carrying
        // the login token and the device id given at init.
        LocalImServer.await(() -> !server.received.isEmpty());
        Request pull = server.received.get(0);
        assertEquals(IMCMD.GET_MESSAGES_BY_USER.getValue(), (int) pull.cmd);
        assertEquals("token-1", pull.token);
        assertEquals("device-7", pull.device_id);
        assertEquals(true, call("isLogined", null).result);

        DartSide.Reply conversations = call("getConversations",
                Collections.singletonMap("conversationIds", new java.util.ArrayList<>(Collections.singletonList("0:1:1001:5005"))));
        // getConversations answers with a JSON array string, and the newest recorded request must
        // be the conversation info fetch.
        JSONObject fetched = new JSONArray((String) conversations.result).getJSONObject(0);
        assertEquals("0:1:1001:5005", fetched.getString("conversationId"));
        assertEquals(IMCMD.GET_CONVERSATION_INFO_V2.getValue(), (int) server.received.get(server.received.size() - 1).cmd);

        Map<String, Object> message = new HashMap<>();
        message.put("conversationId", "0:1:1001:5005");
        // Arguments as Dart sends them for sendMessage. Mentioned users 2002 and 3003 become the
        // ext value 2002,3003 under s:mentioned_users. refContent's ref_msg_id 101 becomes the
        // referenced message id.
        message.put("type", 10001);
        message.put("content", "{\"text\":\"hi doctor\"}");
        message.put("ext", new HashMap<String, String>());
        message.put("mentionedUsers", new java.util.ArrayList<>(java.util.Arrays.asList("2002", "3003")));
        message.put("refContent", "{\"hint\":\"quoted\",\"ref_msg_id\":101,\"ref_msg_type\":10001}");
        DartSide.Reply sent = call("sendMessage", message);
        assertEquals(true, ((Map<?, ?>) sent.result).get("sendStatus"));
        Request send = server.received.get(server.received.size() - 1);
        assertEquals(IMCMD.SEND_MESSAGE.getValue(), (int) send.cmd);
        assertEquals("{\"text\":\"hi doctor\"}", send.body.send_message_body.content);
        assertEquals("2002,3003", send.body.send_message_body.ext.get("s:mentioned_users"));
        assertEquals(101L, (long) send.body.send_message_body.reference_info.referenced_message_id);
        // The message_id returned to Dart must equal the client message id sent on the wire.
        assertEquals(((Map<?, ?>) sent.result).get("message_id"), send.body.send_message_body.client_message_id);
    }

    @Test
    public void loginOpensTheWebsocketAndRequestsThenTravelAsFrames() throws Exception {
        DartSide.Stream events = dart.listen("plugins.flutter.bytedance/tt_im_event");
        // Only the leading http is replaced, so an http URL becomes ws and an https one would
        // become wss.
        init(server.web.url("/ws").toString().replaceFirst("^http", "ws"));
        login("token-2");
        // The test waits for a status 2 event before relying on the socket.
        LocalImServer.await(() -> events.events.contains(statusEvent(2)));
        assertEquals(true, call("isWsConnected", null).result);

        // Once the pull that login started over HTTP is done, the next one travels on the socket.
        LocalImServer.await(() -> {
            // Each poll round triggers loadMessagesManually again until the socket has recorded at
            // least one frame.
            dart.invokeMethod(TT_IM, "loadMessagesManually", null);
            return !frames.isEmpty();
        });
        // This cast fails if the first frame was stored as a decode exception.
        Request pulled = (Request) frames.get(0);
        assertEquals(IMCMD.GET_MESSAGES_BY_USER.getValue(), (int) pulled.cmd);
        assertEquals("token-2", pulled.token);

        // After disconnectWS, isWsConnected must be false and a status 0 event must have been
        // sent.
        assertEquals(true, call("disconnectWS", null).result);
        assertEquals(false, call("isWsConnected", null).result);
        assertTrue(events.events.contains(statusEvent(0)));
    }

    /**
     * Builds the map shape the plugin emits for socket status changes; contains matches it against
     * received events through Map equality.
     */
    private static Map<String, Object> statusEvent(int status) {
        Map<String, Object> event = new HashMap<>();
        event.put("method", "ws_status_changed");
        event.put("status", status);
        return event;
    }

    @Test
    public void anExpiredTokenReachesDartAsTokenInvalid() throws Exception {
        DartSide.Stream events = dart.listen("plugins.flutter.bytedance/tt_im_event");
        init(null);
        // The server answers with TOKEN_EXPIRED from here on. Logging in with it must end in a
        // token_invalid event on the event channel.
        server.statusCode = ClientConstants.ErrorCode2.TOKEN_EXPIRED;
        login("old-token");
        LocalImServer.await(() -> events.events.contains(Collections.singletonMap("method", "token_invalid")));
        // The request the server refused was still recorded.
        assertFalse(server.received.isEmpty());
    }
}
