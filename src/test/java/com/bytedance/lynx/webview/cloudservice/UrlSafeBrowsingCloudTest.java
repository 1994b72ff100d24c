/*
 * Checks the cloud URL check against a MockWebServer, and the high-risk host filter fed from
 * settings. setUp gives the SDK a fixed AppInfo with app id 1234 and an event listener that queues
 * each common event's code with its scc_status_code. It also sets a glue callback that queues each
 * verdict as request id, success, code, label and reason joined by spaces. Results are taken from
 * these LinkedBlockingQueues with 5-second polls. tearDown clears the checker and the listener,
 * which are set through static calls and would otherwise reach later tests.
 */
package com.bytedance.lynx.webview.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import com.bytedance.lynx.webview.TTWebDataCenter;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.internal.ConfigListenerHub;
import com.bytedance.lynx.webview.internal.ConfigStore;
import com.bytedance.lynx.webview.internal.EventListener;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.TTWebContext;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlSafeBrowsingCloudTest {
  private final LinkedBlockingQueue<String> verdicts = new LinkedBlockingQueue<>();
  private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    server.start();
    TTWebSdk.initTTWebView(RuntimeEnvironment.getApplication());
    final AppInfo info = new AppInfo();
    info.setAppId("1234");
    info.setDeviceId("d-1");
    TTWebSdk.setAppInfoGetter(new AppInfoGetter() {
      @Override public AppInfo getAppInfo() { return info; }
      @Override public AppInfo getMinimumAppInfo() { return info; }
    });
    TTWebDataCenter.registerEventListener(RuntimeEnvironment.getApplication(), new EventListener() {
      @Override public void onCommonEvent(int code, JSONObject metric, JSONObject category) {
        events.add(code + " " + metric.optString("scc_status_code"));
      }
      @Override public void onCrucialEvent(int code, JSONObject metric, JSONObject category) {
      }
    });
    // The kernel registers this glue to hear each verdict.
    TTWebContext.getInstance().getGlueManager().setSdkToGlue(
        (success, code, label, requestId, duration, reason) ->
            verdicts.add(requestId + " " + success + " " + code + " " + label + " " + reason));
  }

  @After
  public void tearDown() throws Exception {
    BlocklistManager.setChecker(null);
    TTWebDataCenter.registerEventListener(null, null);
    server.shutdown();
  }

  @Test
  public void hostListedUrlsPassWithoutARequestAndOthersGetTheServersLabel() throws Exception {
    BlocklistManager.setChecker(url -> url.startsWith("https://trusted.example/"));
    // The checker accepts this prefix, so request 1 gets label white with a reason naming app id
    // 1234. Nothing is queued on the server yet, so this verdict cannot come from it.
    UrlSafeBrowsingCloud.checkUrl(1, "https://trusted.example/page");
    assertEquals("1 true 0 white {\"label\": \"white\", \"reason\": \"host_whitelist_1234\"}",
        verdicts.poll(5, TimeUnit.SECONDS));

    // The response's X-Tt-Logid header is expected back inside the verdict's reason as scc_logid.
    server.enqueue(new MockResponse().setHeader("X-Tt-Logid", "log-9")
        .setBody("{\"code\":0,\"data\":{\"label\":\"black\"}}"));
    JSONObject params = new JSONObject()
        .put("body", new JSONObject().put("url", "https://bad.example/"));
    UrlSafeBrowsingCloud.sendRequest(server.url("/scc_sdk/url_scan_v2").toString(), 2, params, null);

    String verdict = verdicts.poll(5, TimeUnit.SECONDS);
    assertTrue(verdict, verdict.startsWith("2 true 0 black {"));
    assertTrue(verdict, verdict.contains("\"scc_logid\":\"log-9\""));
    RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
    assertEquals("POST", request.getMethod());
    // The posted body is the inner body object, with url at the top level, plus source_context
    // native, which the params passed in did not contain.
    JSONObject sent = new JSONObject(request.getBody().readUtf8());
    assertEquals("https://bad.example/", sent.getString("url"));
    assertEquals("native", sent.getString("source_context"));
    // The host hears the cloud check's event with the server's status.
    assertEquals(EventType.SCC_CLOUD_SERVICE_SAFEBROWSING.getEventCode() + " 200", events.poll(5, TimeUnit.SECONDS));
  }

  /** A bloom filter in the SDK's layout (hash count, then bits) holding the given hosts. */
  private static String bloomOf(String... hosts) throws Exception {
    // 128 bytes give 1024 bits, the modulus used below.
    byte[] bits = new byte[128];
    for (String host : hosts) {
      // The 16-byte MD5 of the host is read as two big-endian longs, h1 at offset 0 and h2 at
      // offset 8.
      ByteBuffer md5 = ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(host.getBytes("UTF-8")));
      for (int i = 0; i < 3; i++) {
        // Bit i is floorMod(h1 + i*h2, 1024) for i = 0, 1 and 2; floorMod keeps the index in
        // 0..1023 even when the sum is negative or wraps. An index of 1000, for example, sets bit
        // 0 of byte 125.
        long bit = Math.floorMod(md5.getLong(0) + i * md5.getLong(8), bits.length * 8L);
        bits[(int) (bit / 8)] |= 1 << (bit % 8);
      }
    }
    // A 4-byte big-endian hash count of 3 comes first, then the 128 bit bytes, 132 bytes in all,
    // encoded as URL-safe Base64 on one line.
    byte[] data = ByteBuffer.allocate(4 + bits.length).putInt(3).put(bits).array();
    return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
  }

  @Test
  public void highRiskHostsFromTheSettingsAreBlockedOnlyInBlockMode() throws Exception {
    // The blocklist singleton is created before the settings are applied, so it exists when
    // applyConfig runs.
    HighRiskBlocklist.getInstance();
    JSONObject settings = new JSONObject().put("scc_sb_url_bloom_enable", true)
        .put("scc_sb_url_bloom_data", bloomOf("bad.example")).put("scc_sb_url_bloom_version", "1")
        .put("scc_sb_url_bloom_mode", 0);
    ConfigStore.getInstance().saveConfig(settings);
    ConfigListenerHub.getInstance().applyConfig(settings);
    // With mode 0 a listed host returns true even with a query string attached, and an unlisted
    // host returns false.
    assertTrue(UrlSafeBrowsingCloud.isWhitelistedUrl("https://bad.example?q=1"));
    assertFalse(UrlSafeBrowsingCloud.isWhitelistedUrl("https://good.example"));

    // Monitor mode only reports a match.
    settings.put("scc_sb_url_bloom_mode", 1);
    ConfigStore.getInstance().saveConfig(settings);
    // The version stays 1, so the mode change alone changes the answer for the same host.
    ConfigListenerHub.getInstance().applyConfig(settings);
    assertFalse(UrlSafeBrowsingCloud.isWhitelistedUrl("https://bad.example?q=1"));
  }

  @Test
  public void aHighRiskHostIsFoundBehindAPathAndPort() throws Exception {
    HighRiskBlocklist.getInstance();
    JSONObject settings = new JSONObject().put("scc_sb_url_bloom_enable", true)
        .put("scc_sb_url_bloom_data", bloomOf("bad.example")).put("scc_sb_url_bloom_version", "2")
        .put("scc_sb_url_bloom_mode", 0);
    ConfigStore.getInstance().saveConfig(settings);
    ConfigListenerHub.getInstance().applyConfig(settings);
    // The listed host still matches with port 8443, a path and a query around it.
    assertTrue(UrlSafeBrowsingCloud.isWhitelistedUrl("https://bad.example:8443/login?q=1"));
  }
}
