/*
 * Opens a websocket from the Dart side of a vessel engine through the transbridge channel, against
 * a MockWebServer that greets on open and queues each text it receives. The native side pushes
 * incoming server messages to Dart as EVENT_MESSAGE calls on the same channel, so the test
 * installs a Dart-side handler to collect them. The socket id returned by websocket.connect is the
 * key for every later send, disconnect and isConnected call.
 */
package com.bytedance.flutter.vessel_extra.wschannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.flutter.vessel_extra.HostSettingsTTImplTest;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostWsChannelImplTest {
    /**
     * Each test instance gets its own server, and tearDown shuts it down even when an assertion
     * fails.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void dartSocketSendsAndHearsTheServerThroughTheBridge() throws Exception {
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The server sends a JSON greeting as soon as the socket opens and queues each text frame
        // it receives.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"greeting\":\"hello\"}");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answering a close with the same code completes the close handshake.
                webSocket.close(code, null);
            }
        }));
        server.start();
        // Reuses the vessel setup with a separate engine token.
        DartSide dart = HostSettingsTTImplTest.startVessel("socket_token");
        final LinkedBlockingQueue<Map<?, ?>> events = new LinkedBlockingQueue<>();
        // Every incoming call is answered with success(null), whether or not it is a message
        // event.
        dart.setMethodCallHandler("transbridge", (call, result) -> {
            if (HostWsChannelImpl.EVENT_MESSAGE.equals(call.method)) {
                events.add((Map<?, ?>) call.arguments);
            }
            result.success(null);
        });

        Map<String, Object> config = Collections.singletonMap("url", server.url("/ws").toString());
        // The url is given in its http form. The reply's data holds the new socket id as a number.
        Map<?, ?> connected = (Map<?, ?>) dart.invokeMethod("transbridge", "websocket.connect",
                Collections.singletonMap("config", config)).result;
        Number socketId = (Number) connected.get("data");

        Map<?, ?> event = null;
        // Each round runs the pending main-looper tasks and then waits up to 50 ms for an event.
        // With 100 rounds, the wait is about five seconds plus looper time.
        for (int i = 0; i < 100 && event == null; i++) {
            ShadowLooper.idleMainLooper();
            event = events.poll(50, TimeUnit.MILLISECONDS);
        }
        // The ids are compared as doubles with zero tolerance, because the number type can differ
        // between the connect reply and the event.
        assertEquals(socketId.doubleValue(), ((Number) event.get("socketId")).doubleValue(), 0);
        // The greeting's JSON text reaches Dart decoded as a map.
        assertEquals("hello", ((Map<?, ?>) event.get("payload")).get("greeting"));

        Map<String, Object> send = new HashMap<>();
        send.put("socketId", socketId);
        send.put("payload", Collections.singletonMap("ping", 1));
        // The payload map goes on the wire as the text {"ping":1}, and data true means the send
        // was accepted.
        Map<?, ?> sent = (Map<?, ?>) dart.invokeMethod("transbridge", "websocket.sendPayload", send).result;
        assertEquals(true, sent.get("data"));
        assertEquals("{\"ping\":1}", received.poll(5, TimeUnit.SECONDS));

        dart.invokeMethod("transbridge", "websocket.disconnect", Collections.singletonMap("socketId", socketId));
        Map<?, ?> after = (Map<?, ?>) dart.invokeMethod("transbridge", "websocket.isConnected",
                Collections.singletonMap("socketId", socketId)).result;
        // After disconnect, isConnected reports false for the same id.
        assertTrue(Boolean.FALSE.equals(after.get("data")));
    }
}
