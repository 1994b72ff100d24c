/*
 * Follows an auth request from Dart to the web authorization page and back through
 * DouyinEntryActivity, and checks that an entry activity with no answer fails the waiting
 * listener. The first test registers the plugins on a FlutterEngine attached to a host activity
 * and calls getAuthCodePlatform. It then plays the page's redirect by handing its WebViewClient a
 * url that carries a code and the state. The entry activity built from the resulting intent
 * delivers the reply to Dart. The second test starts DouyinAuthCoordinator directly and launches
 * the entry activity with an empty intent.
 */
package com.bytedance.sdk.account.platform.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import androidx.activity.ComponentActivity;
import com.bytedance.account.AccountConfig;
import com.bytedance.sdk.open.douyin.ui.DouYinWebAuthorizeActivity;
import com.quatetix.aurora_account.entry.DouyinEntryActivity;
import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.bytedance.sdk.open.auth.DouYinOpenApiImpl;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DouyinEntryActivityTest {

    /** Dart asks for a Douyin auth code; with no Douyin app the web page answers through DouyinEntryActivity. */
    @Test
    public void authCodeComesBackThroughTheWebPageAndTheEntryActivity() {
        AccountConfig config = new AccountConfig();
        // The client key set here is expected to reappear as client_key in the page's url.
        config.setAppCredentials("app", "dy-client");
        // Installs the config for the account plugin to read.
        AccountConfig.Accessor.setConfig(config);
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        final ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Attaching gives the plugin an activity to start the auth page from;
        // detachFromFlutterEngine has nothing to release.
        engine.getActivityControlSurface().attachToActivity(new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
            }

            @Override
            public Activity getAppComponent() {
                return host;
            }
        }, host.getLifecycle());
        DartSide dart = engine.getDartExecutor().getDartSide();

        Map<String, Object> args = new HashMap<>();
        args.put("platform", "aweme_v2");
        args.put("scope", "user_info,mobile");
        DartSide.Reply reply = dart.invokeMethod("plugins.bytedance.io/account_method", "getAuthCodePlatform", args);
        // The Dart reply stays pending until the auth finishes.
        assertFalse(reply.replied);

        // The host's next started intent is expected to open DouYinWebAuthorizeActivity.
        Intent web = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(DouYinWebAuthorizeActivity.class.getName(), web.getComponent().getClassName());
        DouYinWebAuthorizeActivity page = Robolectric.buildActivity(DouYinWebAuthorizeActivity.class, web).setup().get();
        // The page's WebView is expected as the first child of its content view.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri loaded = Uri.parse(Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals("dy-client", loaded.getQueryParameter("client_key"));
        // The redirect must carry back the same state the page was loaded with.
        String state = loaded.getQueryParameter("state");

        // Returning true means the client takes the redirect itself instead of letting the WebView
        // load it.
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                loaded.getQueryParameter("redirect_uri") + "?code=dy-code&state=" + state));
        Intent answer = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DouyinEntryActivity.class.getName(), answer.getComponent().getClassName());
        // create alone is enough for the entry activity to hand over the answer and finish.
        Activity entry = Robolectric.buildActivity(DouyinEntryActivity.class, answer).create().get();

        assertTrue(entry.isFinishing());
        // The reply was sent only once the entry activity handled the answer.
        assertTrue(reply.replied);
        Map<?, ?> result = (Map<?, ?>) reply.result;
        assertEquals(true, result.get("status"));
        assertEquals("dy-code", result.get("authCode"));
    }

    @Test
    public void entryWithoutAnAnswerFailsTheWaitingListener() {
        // A one-element array lets the anonymous listener store its result, since captured locals
        // must be effectively final.
        final AuthResult[] failure = new AuthResult[1];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AuthRequest request = new AuthRequest.AuthRequestBuilder().setScopes(Collections.singleton("user_info")).build();
        // startAuthorizeDirect returns true once the auth request has been started and the
        // listener is waiting.
        assertTrue(DouyinAuthCoordinator.startAuthorizeDirect(new DouYinOpenApiImpl(caller, "dy-client"), request, new AuthListener() {
            @Override
            public void onSuccess(android.os.Bundle data) {
            }

            @Override
            public void onFailure(AuthResult result) {
                failure[0] = result;
            }
        }));
        // An intent with no answer extras stands for an empty response.
        Activity entry = Robolectric.buildActivity(DouyinEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DouyinEntryActivity.class)).create().get();
        assertTrue(entry.isFinishing());
        // The missing answer fails the listener with "response null", and the coordinator is idle
        // again for the next auth.
        assertEquals("response null", failure[0].errorMessage);
        assertTrue(DouyinAuthCoordinator.isIdle);
    }
}
