/*
 * Exercises the cashier web screen's JS bridge from the page side. setUp fills the host-info
 * statics, registers an observer with the callback center and builds CJPayH5Activity with host
 * info. The observer records pay codes, events and monitors, and captures the WebView when the
 * screen reports it. Each answer is read back from the last JavaScript the WebView evaluated.
 * tearDown releases the callback center and clears the settings preferences, so a server domain
 * saved by one test does not carry into the next.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import android.util.Base64;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The cashier page calls the ttcjpay.* bridge through the web screen's JS interface, one purpose group a test. */
@RunWith(RobolectricTestRunner.class)
public class CJPayH5JsbBridgeTest {
    /**
     * Pay result codes in arrival order.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Each entry is the event name, a space and the page parameter.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each entry is the monitor name, a space and the scene from its extra JSON.
     */
    private final List<String> monitors = new ArrayList<>();
    private ActivityController<CJPayH5Activity> controller;
    /**
     * Set through onWebViewInit while setUp builds the activity; call() reads its JS interface and
     * evaluated scripts.
     */
    private WebView webView;

    private final TTCJPayObserver observer = new TTCJPayObserver() {
        @Override
        public void onPayCallback(TTCJPayResult result) {
            codes.add(result.getCode());
        }

        @Override
        public void onWebViewInit(WeakReference<WebView> view) {
            webView = view.get();
        }

        @Override
        public void onEvent(String event, Map<String, String> params) {
            events.add(event + " " + params.get("page"));
        }

        @Override
        public void onMonitor(String name, int status, JSONObject extra) {
            monitors.add(name + " " + extra.optString("scene"));
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Host info lives in statics, so it is set before the activity is built. The deviceInfo
        // test reads aid 1128 and did-1 back, and riskToken r-1 from the host info JSON.
        CJPayHostInfo.applicationContext = app;
        CJPayHostInfo.aid = "1128";
        CJPayHostInfo.did = "did-1";
        CJPayCallBackCenter.getInstance().setObserver(observer);
        Intent intent = CJPayH5Activity.buildIntent(new H5ParamBuilder().setContext(app)
                .setUrl("https://pay.example.test/cashier")
                .setHostInfo(new JSONObject().put("app_id", "app-7").put("merchant_id", "m-9")
                        .put("risk_info_params", new JSONObject().put("riskToken", "r-1"))));
        controller = Robolectric.buildActivity(CJPayH5Activity.class, intent).setup();
    }

    @After
    public void tearDown() {
        CJPayCallBackCenter.getInstance().releaseAll();
        app().getSharedPreferences(CJPaySettingsManager.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends a call as the page's script does and returns what its callback receives. */
    private JSONObject call(String func, JSONObject params) throws Exception {
        Object pageBridge = shadowOf(webView).getJavascriptInterface(CJPayH5Activity.JS_INTERFACE);
        Method method = pageBridge.getClass().getMethod("call", String.class);
        // The script evaluated before the call is kept to tell a fresh answer from an old one. If
        // no new script appears, the call returns null.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        method.invoke(pageBridge, new JSONObject().put("func", func).put("params", params)
                .put("__callback_id", "cb-" + func).toString());
        // Lets work posted to the main looper run, so the answer's script has been evaluated
        // before it is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || js.equals(before)) {
            return null;
        }
        // Takes the text between the first comma after the callback id and the last closing
        // parenthesis. For a script of the form f("cb-x",{"code":1}) that gives {"code":1}.
        return new JSONObject(js.substring(js.indexOf(',', js.indexOf("cb-")) + 1, js.lastIndexOf(')')));
    }

    /**
     * deviceInfo answers code 1 with the host's device id, aid and riskToken. isAppInstalled for
     * the same open_url changes from 0 to 1 once the matching package is installed in the shadow
     * package manager.
     */
    @Test
    public void deviceAndAppInfoGroupAnswersTheHostAndTheDevice() throws Exception {
        JSONObject answer = call("ttcjpay.deviceInfo", new JSONObject());
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        JSONObject device = answer.getJSONObject("data");
        assertEquals("did-1", device.getString("device_id"));
        assertEquals("1128", device.getString("aid"));
        assertEquals("r-1", device.getString("riskToken"));

        assertEquals(0, call("ttcjpay.isAppInstalled", new JSONObject().put("open_url", "weixin://"))
                .getJSONObject("data").getInt("installed"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
        assertEquals(1, call("ttcjpay.isAppInstalled", new JSONObject().put("open_url", "weixin://"))
                .getJSONObject("data").getInt("installed"));
    }

    @Test
    public void screenGroupSetsTitleLoadingAndCloses() throws Exception {
        // setTitle answers code 1 and sets the activity title to the title value; subTitle is not
        // checked.
        JSONObject title = call("ttcjpay.setTitle", new JSONObject().put("title", "提现").put("subTitle", "到银行卡"));
        assertEquals(1, title.getInt("code"));
        assertEquals("提现", controller.get().getTitle().toString());

        call("ttcjpay.showLoading", new JSONObject());
        // Child 1 of the WebView's parent is taken as the loading view: showLoading makes it
        // VISIBLE and hideLoading makes it GONE.
        assertEquals(android.view.View.VISIBLE, ((android.view.ViewGroup) webView.getParent()).getChildAt(1).getVisibility());
        call("ttcjpay.hideLoading", new JSONObject());
        assertEquals(android.view.View.GONE, ((android.view.ViewGroup) webView.getParent()).getChildAt(1).getVisibility());

        // close finishes the activity; the disable_animation flag is sent but its effect is not
        // checked.
        call("ttcjpay.close", new JSONObject().put("disable_animation", 1));
        assertTrue(controller.get().isFinishing());
    }

    /**
     * A closeCallback for service 60 with status FAIL reports code 202 to the observer exactly
     * once and finishes the cashier.
     */
    @Test
    public void payOutcomeGroupReportsAnUnpaidOrderAndClosesTheCashier() throws Exception {
        call("ttcjpay.closeCallback", new JSONObject().put("service", "60")
                .put("data", new JSONObject().put("status", "FAIL").toString()));
        assertEquals(1, codes.size());
        assertEquals(202, (int) codes.get(0));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pageRequestGroupSendsThePageRequestWithTheServerCookieOnlyToTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"CD0001\",\"msg\":\"unpaid\"}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String domain = "http://127.0.0.1:" + server.getPort();
            app().getSharedPreferences(CJPaySettingsManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("cjpay_server_domain", domain).commit();
            CookieManager.getInstance().setCookie(domain, "sid=s-7");
            call("ttcjpay.request", new JSONObject().put("url", domain + "/gateway/query").put("method", "post")
                    .put("dataType", "FORM").put("params", "{\"order\":\"7\"}").put("header", "{\"X-Page\":\"cashier\"}"));
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("H5", request.getHeader("x-from"));
            assertEquals("cashier", request.getHeader("X-Page"));
            assertEquals("sid=s-7", request.getHeader("Cookie"));
            // The FORM data type sends the params JSON as a form body, so {"order":"7"} becomes
            // order=7. x-from H5 is added next to the page's X-Page header.
            assertEquals("order=7", request.getBody().readUtf8());
            JSONObject answer = null;
            // The answer comes only after the network reply, so the loop polls up to 50 times, 20
            // ms apart, idling the looper until a script names this request's callback id.
            for (int i = 0; i < 50 && answer == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                String js = shadowOf(webView).getLastEvaluatedJavascript();
                if (js != null && js.contains("cb-ttcjpay.request")) {
                    answer = new JSONObject(js.substring(js.indexOf(',') + 1, js.lastIndexOf(')')));
                }
            }
            assertNotNull(answer);
            // The server's JSON body comes back under data, code CD0001 included.
            assertEquals("CD0001", answer.getJSONObject("data").getString("code"));

            call("ttcjpay.request", new JSONObject().put("url", "http://localhost:" + server.getPort() + "/other")
                    .put("method", "get").put("params", "{}").put("header", "{\"Cookie\":\"page\"}"));
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/other", request.getPath());
            assertNull(request.getHeader("Cookie"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void cryptoGroupEncryptsWithThePageKeyAndAnswersTheDecryptError() throws Exception {
        // Makes a fresh key pair on sm2p256v1. The public key is sent as the hex of the
        // uncompressed point.
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        String publicKey = Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));

        JSONObject answer = call("ttcjpay.encrypt", new JSONObject().put("data", "123456").put("public_key", publicKey))
                .getJSONObject("data");
        assertEquals(0, answer.getInt("code"));
        // The cipher value is URL-safe Base64. Decrypting it with the private key in C1C3C2 order
        // must give back 123456.
        byte[] cipher = Base64.decode(answer.getJSONObject("data").getString("value"), Base64.URL_SAFE);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, pair.getPrivate());
        assertEquals("123456", new String(engine.processBlock(cipher, 0, cipher.length)));

        // A decrypt that does not succeed answers code -1 with an empty value inside data.
        JSONObject decrypt = call("ttcjpay.decrypt", new JSONObject().put("data", "c2VjcmV0")).getJSONObject("data");
        assertEquals(-1, decrypt.getInt("code"));
        assertEquals("", decrypt.getJSONObject("data").getString("value"));
    }

    @Test
    public void trackingGroupHandsEventsAndMonitorsToTheHost() throws Exception {
        // The params JSON string becomes the map whose page entry the observer records. For
        // sendMonitor, the category string becomes the extra JSON whose scene entry is recorded.
        call("ttcjpay.sendLog", new JSONObject().put("event", "wallet_cashier_imp")
                .put("params", new JSONObject().put("page", "cashier").toString()));
        assertTrue(events.contains("wallet_cashier_imp cashier"));
        call("ttcjpay.sendMonitor", new JSONObject().put("event", "page_load")
                .put("category", new JSONObject().put("scene", "withdraw").toString()));
        assertEquals("page_load withdraw", monitors.get(0));
    }
}
