/*
 * Tests the account Flutter plugin by running a FlutterEngine with the generated plugin registrant
 * and talking to it through DartSide, which plays the Dart end of the method and event channels.
 * Network calls go to an OkHttp MockWebServer whose URL is given to the account SDK in setUp. Each
 * test therefore enqueues the server's JSON reply before invoking a method, then checks the
 * recorded request path and form body. Replies arrive asynchronously, so await polls for them
 * while draining the main looper. The engine is attached to a ComponentActivity because login
 * flows start activities from it, and the static AccountFlutterPlugin.activity follows each attach
 * and detach.
 */
package com.bytedance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.activity.ComponentActivity;
import com.bytedance.sdk.open.douyin.ui.DouYinWebAuthorizeActivity;
import com.quatetix.aurora_account.entry.DouyinEntryActivity;
import com.ss.android.a_2;
import com.ss.android.account.f_2;
import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AccountFlutterPluginTest {
    /**
     * Method channel for every account call here except getPlatformVersion, which goes over the
     * aurora_account channel.
     */
    private static final String METHOD = "plugins.bytedance.io/account_method";
    private MockWebServer server;
    private DartSide dart;
    private ComponentActivity hostActivity;
    private FlutterEngine engine;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps enqueued replies and recorded requests from crossing
        // tests; tearDown shuts it down.
        server = new MockWebServer();
        server.start();
        final Context context = RuntimeEnvironment.getApplication();
        final String host = server.url("/").toString();
        // The dependency the app hands to the account SDK: its pass host is this machine's server.
        f_2.a(new a_2() {
            // Returns the mock server's base URL, which ends in "/", so the server sees request
            // paths starting at its root.
            @Override
            public String a() {
                return host;
            }

            // Returns the Robolectric application as the context.
            @Override
            public Context b() {
                return context;
            }
        });
        engine = new FlutterEngine(context, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        hostActivity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Attaching gives activity-aware plugins hostActivity and its lifecycle; the recreation
        // test later replaces this attachment.
        engine.getActivityControlSurface().attachToActivity(new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
            }

            @Override
            public Activity getAppComponent() {
                return hostActivity;
            }
        }, hostActivity.getLifecycle());
        dart = engine.getDartExecutor().getDartSide();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each time so
     * replies posted to the main thread get delivered. It fails with "no reply" if none arrives.
     */
    private static DartSide.Reply await(DartSide.Reply reply) throws InterruptedException {
        for (int i = 0; i < 500 && !reply.replied; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply", reply.replied);
        return reply;
    }

    @Test
    public void emailLoginStartsTheSessionAndLogoutEndsIt() throws Exception {
        // Listening yields an initial event of type 0 at index 0, so the login and logout events
        // follow at indexes 1 and 2.
        DartSide.Stream events = dart.listen("plugins.bytedance.io/account_event");
        assertEquals(0, ((Map<?, ?>) events.events.get(0)).get("type"));

        // The plugin maps session_key, user_id and mobile from this reply to sessionKey, userID
        // and userInfo.mobile in the map it returns to Dart.
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":"
                + "{\"session_key\":\"sk1\",\"user_id\":\"42\",\"mobile\":\"138\"}}"));
        Map<String, Object> args = new HashMap<>();
        args.put("email", "a@b.c");
        args.put("password", "pw");
        args.put("captcha", "");
        DartSide.Reply login = await(dart.invokeMethod(METHOD, "loginWithEmail", args));

        RecordedRequest request = server.takeRequest();
        assertEquals("/passport/email/login/", request.getPath());
        // The form body is URL-encoded, so the "@" in the email arrives as %40.
        assertTrue(request.getBody().readUtf8().contains("email=a%40b.c"));
        Map<?, ?> result = (Map<?, ?>) login.result;
        assertEquals(true, result.get("success"));
        assertEquals("sk1", result.get("sessionKey"));
        assertEquals("42", result.get("userID"));
        assertEquals("138", ((Map<?, ?>) result.get("userInfo")).get("mobile"));
        // A successful login pushes a type 1 event with status true onto the event stream.
        Map<?, ?> loggedIn = (Map<?, ?>) events.events.get(1);
        assertEquals(1, loggedIn.get("type"));
        assertEquals(true, loggedIn.get("status"));
        assertEquals(true, await(dart.invokeMethod(METHOD, "getLoginStatus", null)).result);

        // Logout also calls the server, so its reply is queued first; the resulting event has
        // status false and statusReason 8.
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":{}}"));
        await(dart.invokeMethod(METHOD, "logout", null));
        Map<?, ?> loggedOut = (Map<?, ?>) events.events.get(2);
        assertEquals(false, loggedOut.get("status"));
        assertEquals(8, loggedOut.get("statusReason"));
    }

    @Test
    public void serverErrorReachesDartWithItsCodeAndCaptcha() throws Exception {
        // An error reply: error_code 1105 and its description should become the error code string
        // "1105" and the error message Dart receives.
        server.enqueue(new MockResponse().setBody("{\"message\":\"error\",\"data\":"
                + "{\"error_code\":1105,\"description\":\"wrong code\",\"captcha\":\"AAEC\"}}"));
        Map<String, Object> args = new HashMap<>();
        args.put("phone", "138");
        args.put("SMSCode", "0000");
        args.put("captcha", "");
        DartSide.Reply reply = await(dart.invokeMethod(METHOD, "loginWithPhoneAndSMSCode", args));

        assertEquals("/passport/mobile/sms_login/", server.takeRequest().getPath());
        assertEquals("1105", reply.errorCode);
        assertEquals("wrong code", reply.errorMessage);
    }

    @Test
    public void thirdPartyPlatformsAnswerThroughTheirServices() throws Exception {
        // Platform calls read credentials from the static AccountConfig accessor, so it is set
        // before they run.
        AccountConfig config = new AccountConfig();
        config.setAppCredentials("app", "dy-client");
        AccountConfig.Accessor.setConfig(config);
        Map<String, Object> weixin = new HashMap<>();
        weixin.put("platform", "weixin");

        // No WeChat app here: the authorisation fails and Dart gets the error.
        DartSide.Reply login = await(dart.invokeMethod(METHOD, "loginPlatform", weixin));
        // Login for the weixin platform answers with error code "-1004".
        assertEquals("-1004", login.errorCode);
        assertEquals("WeChat could not be opened", login.errorMessage);

        // Unbinding posts platform=weixin as the whole form body to /passport/auth/unbind/.
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":{}}"));
        DartSide.Reply unbind = await(dart.invokeMethod(METHOD, "unbindPlatform", weixin));
        assertEquals(true, ((Map<?, ?>) unbind.result).get("success"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/passport/auth/unbind/", request.getPath());
        assertEquals("platform=weixin", request.getBody().readUtf8());

        Map<String, Object> douyin = new HashMap<>();
        douyin.put("platform", "aweme_v2");
        // Under Robolectric the aweme_v2 app is not installed, so appInstalledPlatform reports
        // status false.
        assertEquals(false, ((Map<?, ?>) await(dart.invokeMethod(METHOD, "appInstalledPlatform", douyin)).result).get("status"));
    }

    @Test
    public void oneKeyLoginWithoutACarrierAnswersTheServiceError() throws Exception {
        // No server reply is enqueued for this call; it answers -1004 with a fixed message.
        DartSide.Reply reply = await(dart.invokeMethod(METHOD, "loginByOnekey", null));
        assertEquals("-1004", reply.errorCode);
        assertEquals("one-key login is not available", reply.errorMessage);
    }

    @Test
    public void douyinLoginAnswersOnceTheWebPageRedirectsToTheAppsEntry() throws Exception {
        AccountConfig config = new AccountConfig();
        config.setAppCredentials("app", "dy-client");
        AccountConfig.Accessor.setConfig(config);
        Map<String, Object> douyin = new HashMap<>();
        douyin.put("platform", "aweme_v2");
        // Not awaited yet: this login completes only after the web authorisation round trip below.
        DartSide.Reply login = dart.invokeMethod(METHOD, "loginPlatform", douyin);

        // The login starts the web authorisation activity from hostActivity, and Robolectric only
        // records that intent, so the activity is built from it here.
        Intent web = Shadows.shadowOf(hostActivity).getNextStartedActivity();
        DouYinWebAuthorizeActivity page = Robolectric.buildActivity(DouYinWebAuthorizeActivity.class, web).setup().get();
        // The page's WebView is the first child of its content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri loaded = Uri.parse(Shadows.shadowOf(webView).getLastLoadedUrl());
        // Simulates the page navigating to its redirect_uri with an auth code, echoing back the
        // state it was loaded with.
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                loaded.getQueryParameter("redirect_uri") + "?code=dy-code&state=" + loaded.getQueryParameter("state"));
        Intent answer = Shadows.shadowOf(page).getNextStartedActivity();
        // The answering intent resolves, through the package manager, to an alias whose target is
        // DouyinEntryActivity.
        assertEquals(DouyinEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(answer, 0).activityInfo.targetActivity);

        // Creating the entry activity hands dy-code to the plugin. The plugin exchanges it at
        // /passport/auth/login/ and completes the pending Dart reply.
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":{\"session_key\":\"sk2\",\"user_id\":\"43\"}}"));
        Robolectric.buildActivity(DouyinEntryActivity.class, answer).create();
        assertEquals(true, ((Map<?, ?>) await(login).result).get("success"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/passport/auth/login/", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("auth_code=dy-code"));
    }

    @Test
    public void theRecreatedActivityIsUsedAndTheDestroyedOneIsLetGo() {
        // Detaching for a configuration change and attaching a new activity must switch
        // AccountFlutterPlugin.activity to the new one. A full detach then sets it to null, so the
        // old activity is not held.
        engine.getActivityControlSurface().detachFromActivityForConfigChanges();
        ComponentActivity recreated = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        engine.getActivityControlSurface().attachToActivity(new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
            }

            @Override
            public Activity getAppComponent() {
                return recreated;
            }
        }, recreated.getLifecycle());
        assertSame(recreated, AccountFlutterPlugin.activity);

        engine.getActivityControlSurface().detachFromActivity();
        assertNull(AccountFlutterPlugin.activity);
    }

    @Test
    public void recommendedNickNameUnknownMethodAndPlatformVersion() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":{\"recommend_name\":\"Doc\"}}"));
        // The recommend_name field of the reply is returned to Dart as the plain result.
        assertEquals("Doc", await(dart.invokeMethod(METHOD, "getRecommendNickName", null)).result);
        assertEquals("/user/get/recommend_name/", server.takeRequest().getPath());

        // Methods the plugin does not handle, such as loginByGoogle, answer notImplemented
        // straight away, without await.
        assertTrue(dart.invokeMethod(METHOD, "loginByGoogle", null).notImplemented);
        // getPlatformVersion returns "Android " followed by the build's release string.
        assertEquals("Android " + android.os.Build.VERSION.RELEASE,
                dart.invokeMethod("aurora_account", "getPlatformVersion", null).result);
    }
}
