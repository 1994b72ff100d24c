/*
 * Sets up the pay SDK with a server domain in its settings and registers the app's BridgeService.
 * It then opens CJPayH5Activity on two URLs and sends the same deviceInfo call from each page
 * through its JavaScript interface. The answer code is parsed from the last script the WebView
 * evaluated: -1 is expected off the pay domain and 1 on it. The observer captures the WebView the
 * SDK reports, and tearDown swaps in an empty service and clears the settings.
 */
package com.quatetix.xiaohe.app_doctor.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.api.BridgeService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/** With JSB auth on, the bridge runs a page's call only when the pay SDK's URL rule accepts the page. */
@RunWith(RobolectricTestRunner.class)
public class H5UrlPermissionCheckerTest {
    /**
     * Set by the observer's onWebViewInit when the cashier screen creates its WebView; only the
     * latest one is kept, so each deviceInfoCodeFrom reads the screen it just opened.
     */
    private WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CJPayHostInfo.applicationContext = app;
        // The domain that the accepted URL shares; commit writes it at once, before any activity
        // is built.
        app.getSharedPreferences(CJPaySettingsManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("cjpay_server_domain", "https://pay.example.test").commit();
        CJPayCallBackCenter.getInstance().setObserver(new TTCJPayObserver() {
            @Override
            public void onPayCallback(TTCJPayResult result) {
            }

            @Override
            public void onWebViewInit(WeakReference<WebView> view) {
                webView = view.get();
            }

            @Override
            public void onEvent(String event, Map<String, String> params) {
            }

            @Override
            public void onMonitor(String name, int status, JSONObject extra) {
            }
        });
        // As App registers it when the settings' jsb_auth_enable is true.
        ServiceManager.registerService(BridgeService.class,
                (ServiceManager.ServiceCreator<BridgeService>) () -> new BridgeServiceImpl(app));
    }

    @After
    public void tearDown() {
        // A BridgeService whose method returns an empty list takes the place of the one registered
        // in setUp, so it does not carry into later tests.
        ServiceManager.registerService(BridgeService.class, (BridgeService) Collections::emptyList);
        CJPayCallBackCenter.getInstance().releaseAll();
        RuntimeEnvironment.getApplication().getSharedPreferences(CJPaySettingsManager.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /** Opens the cashier web screen on url and sends the page's deviceInfo call; returns the answer's code. */
    private int deviceInfoCodeFrom(String url) throws Exception {
        // setup takes the screen to resumed, and the observer stores its WebView along the way.
        Robolectric.buildActivity(CJPayH5Activity.class, CJPayH5Activity.buildIntent(new H5ParamBuilder()
                .setContext(RuntimeEnvironment.getApplication()).setUrl(url))).setup();
        // The interface is fetched by its registered name and its call(String) is invoked
        // reflectively, as the page's script would call it.
        Object pageBridge = shadowOf(webView).getJavascriptInterface(CJPayH5Activity.JS_INTERFACE);
        Method call = pageBridge.getClass().getMethod("call", String.class);
        // __callback_id names the callback that the answer is sent back through.
        call.invoke(pageBridge, new JSONObject().put("func", "ttcjpay.deviceInfo").put("params", new JSONObject())
                .put("__callback_id", "cb").toString());
        // The looper is idled so the answer script has been evaluated before it is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The text after the first comma up to the last ')' is parsed as JSON; for a script
        // x("cb",{"code":1}) this yields code 1.
        return new JSONObject(js.substring(js.indexOf(',') + 1, js.lastIndexOf(')'))).getInt("code");
    }

    @Test
    public void refusesAPageOutsideThePayServerAndRunsOneOnIt() throws Exception {
        assertEquals(-1, deviceInfoCodeFrom("https://other.example.test/page"));
        assertEquals(1, deviceInfoCodeFrom("https://pay.example.test/cashier"));
    }
}
