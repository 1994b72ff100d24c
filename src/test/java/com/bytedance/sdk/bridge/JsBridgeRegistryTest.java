/*
 * Registers a BridgeMethods2 implementation with JsBridgeRegistry and calls methods by name with
 * JSON params and a CaptureHandler whose callback records each answer. setUp registers the shared
 * host before each test. tearDown unregisters it and re-inits the registry with a default config,
 * so a test that changes the namespace setting affects no other. The tests cover param conversion,
 * a missing required param, a sync method's return value, routing by activity and unknown names.
 */
package com.bytedance.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.sdk.bridge.method.BridgeMethods2;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.CaptureHandler;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Calls from a page reach BridgeMethods2's annotated methods through the registry. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRegistryTest {
    /**
     * Each toast call recorded as text|type|duration.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Every JSON answer sent back to any page, in order.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private final BridgeMethods2 host = new BridgeMethods2() {
        @Override
        public void alert(CaptureHandler context, String title, String message, String confirmText,
                          String cancelText, JSONObject allParams) {
        }

        @Override
        public void toast(CaptureHandler context, String text, String type, JSONObject allParams) {
            // duration is not a declared parameter, so it is read from the full params object.
            shown.add(text + "|" + type + "|" + allParams.optString("duration"));
            // Answering through the context is what puts a success into answers.
            context.callback(BridgeResult.createSuccessResult(null));
        }

        @Override
        public void login(CaptureHandler context) {
        }

        @Override
        public BridgeResult checkLoginSatusSync(CaptureHandler context) {
            // The sync method's return value becomes the page's answer.
            return BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, "not logged in");
        }
    };

    /**
     * A handler with no activity and the given id, whose callback appends each result to answers.
     */
    private CaptureHandler page(String id) {
        return new CaptureHandler(null, id, "public", (callbackId, result) -> {
            answers.add(result);
        });
    }

    @Before
    public void setUp() {
        JsBridgeRegistry.registerSubscriber(host);
    }

    @After
    public void tearDown() {
        JsBridgeRegistry.unregisterSubscriber(host);
        // Restores the default config after tests that change it.
        JsBridgeRegistry.init(new BridgeConfig.Builder().build());
    }

    @Test
    public void asyncMethodGetsConvertedParamsAndAnswersThroughTheContext() throws Exception {
        // icon_type is expected to arrive as type, and success to come back with code 1.
        JsBridgeRegistry.call("toast", new JSONObject("{\"text\":\"hi\",\"icon_type\":\"ok\",\"duration\":2}"), page("1"));
        assertEquals("hi|ok|2", shown.get(0));
        assertEquals(1, answers.get(0).getInt("code"));
    }

    @Test
    public void missingRequiredParamIsRefusedBeforeTheCall() throws Exception {
        // Without text, the call is refused with CODE_PARAMS_ERROR before toast runs.
        JsBridgeRegistry.call("toast", new JSONObject("{\"icon_type\":\"ok\"}"), page("2"));
        assertEquals(0, shown.size());
        assertEquals(BridgeResult.CODE_PARAMS_ERROR, answers.get(0).getInt("code"));
    }

    @Test
    public void syncMethodAnswersWithWhatItReturns() throws Exception {
        // The page name checkLoginSatus is expected to reach checkLoginSatusSync, with null
        // params.
        JsBridgeRegistry.call("checkLoginSatus", null, page("3"));
        assertEquals(BridgeResult.CODE_ERROR, answers.get(0).getInt("code"));
        assertEquals("not logged in", answers.get(0).getString("msg"));
    }

    @Test
    public void aScreensOwnSubscriberAnswersItsPageBeforeAnotherScreens() throws Exception {
        List<String> otherShown = new ArrayList<>();
        BridgeMethods2 other = new BridgeMethods2() {
            @Override
            public void alert(CaptureHandler context, String title, String message, String confirmText,
                              String cancelText, JSONObject allParams) {
            }

            @Override
            public void toast(CaptureHandler context, String text, String type, JSONObject allParams) {
                otherShown.add(text);
            }

            @Override
            public void login(CaptureHandler context) {
            }

            @Override
            public BridgeResult checkLoginSatusSync(CaptureHandler context) {
                return null;
            }
        };
        // other is bound to the second activity only, while host was registered with no activity.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        JsBridgeRegistry.registerSubscriber(other, second);
        try {
            // The second activity's page is expected to reach other, and the first activity's page
            // to reach host.
            JsBridgeRegistry.call("toast", new JSONObject("{\"text\":\"b\"}"),
                    new CaptureHandler(second, "6", "public", (id, result) -> answers.add(result)));
            JsBridgeRegistry.call("toast", new JSONObject("{\"text\":\"a\"}"),
                    new CaptureHandler(first, "7", "public", (id, result) -> answers.add(result)));
        } finally {
            // Unregistering in finally keeps other from answering in later tests, even if a call
            // throws.
            JsBridgeRegistry.unregisterSubscriber(other);
        }
        assertEquals("[b]", otherShown.toString());
        // With no icon_type the type is null, and the missing duration gives an empty string from
        // optString.
        assertEquals("a|null|", shown.get(0));
    }

    @Test
    public void unknownNameAnswersNotFoundAndNamespaceIsIgnoredOnlyWhenConfigured() throws Exception {
        // With namespaces kept, app.toast matches no method, so call returns false and a not-found
        // answer is sent.
        JsBridgeRegistry.init(new BridgeConfig.Builder().setIgnoreNameSpace(false).build());
        assertFalse(JsBridgeRegistry.call("app.toast", new JSONObject("{\"text\":\"a\"}"), page("4")));
        assertEquals(BridgeResult.CODE_NOT_FOUND, answers.get(0).getInt("code"));
        // The default config drops the namespace prefix, so app.toast runs toast.
        JsBridgeRegistry.init(new BridgeConfig.Builder().build());
        JsBridgeRegistry.call("app.toast", new JSONObject("{\"text\":\"a\"}"), page("5"));
        assertEquals("a|null|", shown.get(0));
    }
}
