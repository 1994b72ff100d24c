/*
 * Tests the RPC plugin end to end against a local MockWebServer. Before each test the plugin is
 * configured with the server's base URL. Calls then go through executeMethod with a method struct
 * whose operation_type "@VERB /path" picks the HTTP method and path. The struct's serializer
 * number picks the body encoding, and it also carries headers and an optional host. The plugin
 * answers asynchronously, so the helper polls the reply, while takeRequest shows exactly what
 * reached the server.
 */
package com.bytedance.flutter.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BDFLTRpcPluginTest {
  /** The RPC SDK keeps its first configuration for the process, so every test starts it with this server. */
  private static final MockWebServer server = new MockWebServer();
  /**
   * Set afresh before each test by startRpc.
   */
  private DartSide dart;

  @BeforeClass
  public static void startServer() throws Exception {
    // Paths starting with "/broken" get a 500; every other path gets a 200 with a small JSON body
    // and a log id header, which the tests read back.
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/broken")) {
          return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("X-Tt-Logid", "log-1").setBody("{\"ok\":true}");
      }
    });
    server.start();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.shutdown();
  }

  @Before
  public void startRpc() {
    // A new engine per test, with every generated plugin registered, gives the channel its
    // handler.
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = engine.getDartExecutor().getDartSide();
    Map<String, Object> config = new HashMap<>();
    config.put("base_url", server.url("/").toString());
    // Without gzip the recorded request bodies can be read below as plain UTF-8.
    config.put("request_gzip", false);
    config.put("timeout", 10.0);
    Map<String, Object> args = new HashMap<>();
    args.put("configuration_struct", config);
    Map<?, ?> started = (Map<?, ?>) dart.invokeMethod("plugins.flutter.io/bdt.rpc", "startWithConfig", args).result;
    // The configuration is accepted when the nested result carries status_code 0.
    assertEquals(0, ((Map<?, ?>) started.get("result")).get("status_code"));
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> execute(String operation, int serializer, String host, Object data) throws Exception {
    Map<String, Object> struct = new HashMap<>();
    struct.put("operation_type", operation);
    struct.put("req_serializer_type", serializer);
    struct.put("need_common_params", false);
    Map<String, String> headers = new HashMap<>();
    headers.put("X-Token", "t1");
    struct.put("header_fields", headers);
    struct.put("url_host", host);
    Map<String, Object> args = new HashMap<>();
    args.put("method_struct", struct);
    args.put("request_data", data);
    DartSide.Reply reply = dart.invokeMethod("plugins.flutter.io/bdt.rpc", "executeMethod", args);
    // Polls every 5 ms for up to 10 seconds, since the reply is set off the test thread; a missing
    // reply fails with the operation's name.
    long end = System.currentTimeMillis() + 10_000;
    while (!reply.replied && System.currentTimeMillis() < end) {
      Thread.sleep(5);
    }
    assertTrue(operation + " answered", reply.replied);
    return (Map<String, Object>) ((Map<String, Object>) reply.result).get("result");
  }

  private static Map<String, Object> data(String key, Object value) {
    Map<String, Object> map = new HashMap<>();
    map.put(key, value);
    return map;
  }

  private static RecordedRequest next() throws InterruptedException {
    // Waits up to 10 seconds for the next request in arrival order, so each call pairs with the
    // execute just before it; null on timeout fails the test.
    RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
    assertNotNull(request);
    return request;
  }

  @Test
  public void dartCallsGoToTheServerAndItsAnswerComesBack() throws Exception {
    // A GET puts its data in the query: {id: 7} becomes "/api/doctor?id=7", and the caller's
    // X-Token header is sent as given.
    Map<String, Object> got = execute("@GET /api/doctor", 1, "", data("id", 7));
    RecordedRequest get = next();
    assertEquals("GET", get.getMethod());
    assertEquals("/api/doctor?id=7", get.getPath());
    assertEquals("t1", get.getHeader("X-Token"));
    assertEquals("application/json; charset=utf-8", get.getHeader("Accept"));
    assertEquals(0, got.get("status_code"));
    assertArrayEquals("{\"ok\":true}".getBytes(StandardCharsets.UTF_8), (byte[]) got.get("raw_data"));
    assertEquals("log-1", ((Map<?, ?>) got.get("header_fields")).get("X-Tt-Logid"));

    // A host override replaces the base: with host ".../v2" the path becomes "/v2/api/visit", and
    // the data is sent as a JSON body.
    Map<String, Object> posted = execute("@POST /api/visit", 1, server.url("/v2").toString(), data("doctor", "lee"));
    RecordedRequest post = next();
    assertEquals("/v2/api/visit", post.getPath());
    assertEquals("lee", new JSONObject(post.getBody().readUtf8()).getString("doctor"));
    assertEquals(0, posted.get("status_code"));

    // "@FORM" is sent as a POST with a form-encoded body, where a space is written as %20: "x y"
    // becomes "name=x%20y".
    execute("@FORM /api/form", 2, "", data("name", "x y"));
    RecordedRequest form = next();
    assertEquals("POST", form.getMethod());
    assertEquals("name=x%20y", form.getBody().readUtf8());
  }

  @Test
  public void failuresAnswerWithTheirStatusAndAnUnknownOperationIsRefused() throws Exception {
    // The 500 answer is still consumed with next() so it does not pair with a later request; it
    // comes back as status_code 500 with error code 2.
    Map<String, Object> broken = execute("@GET /broken", 1, "", data("id", 1));
    next();
    assertEquals(500, broken.get("status_code"));
    assertEquals(2, ((Map<?, ?>) broken.get("error")).get("code"));

    // "@PUT" is not a supported verb: the call is refused with status 3 and no request reaches the
    // server, so next() is not called.
    Map<String, Object> refused = execute("@PUT /api/doctor", 1, "", data("id", 1));
    assertEquals(3, refused.get("status_code"));
    assertEquals("invalid operation type!", ((Map<?, ?>) refused.get("error")).get("message"));
  }
}
