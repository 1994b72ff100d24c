/*
 * Runs the public TTCJPayUtils builder end to end for an H5 page. init copies host settings into
 * CJPayHostInfo, and openH5 starts CJPayH5Activity with the URL as an extra. The observer set on
 * the builder receives the WebView, and a pay callback when the page closes. Robolectric only
 * records the started intent, so the test builds the activity from it, then finishes and destroys
 * it to produce the result. releaseAll must drop the observer from CJPayCallBackCenter, which is
 * checked at the end and done again in tearDown.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TTCJPayUtilsTest {
    /**
     * Result codes from onPayCallback, in arrival order.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<WebView> webViews = new ArrayList<>();

    private final TTCJPayObserver observer = new TTCJPayObserver() {
        @Override
        public void onPayCallback(TTCJPayResult result) {
            codes.add(result.getCode());
        }

        @Override
        public void onWebViewInit(WeakReference<WebView> webView) {
            // The WeakReference is dereferenced at once while the activity is alive, so the list
            // holds the actual WebView for the load check.
            webViews.add(webView.get());
        }

        @Override
        public void onEvent(String event, Map<String, String> params) {
        }

        @Override
        public void onMonitor(String name, int status, JSONObject extra) {
        }
    };

    @After
    public void tearDown() {
        TTCJPayUtils.getInstance().releaseAll();
    }

    @Test
    public void openH5ShowsThePayPageAndAClosedPageIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        // Server type 2 is expected to select the "boe" environment in CJPayHostInfo.
        TTCJPayUtils.getInstance().setContext(app).setServerType(2).setAid("1128").setDid("did-1").init();
        assertEquals("1128", CJPayHostInfo.aid);
        assertEquals("boe", CJPayHostInfo.boeEnv);

        TTCJPayUtils.getInstance()
                .setRiskInfoParams(Collections.singletonMap("did", "did-1"))
                .setLanguageTypeStr("cn")
                .setObserver(observer)
                .setLoginToken(Collections.singletonMap("sessionid", "s-1"))
                .openH5("https://pay.example.test/withdraw?order=7", "提现", "0", "");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CJPayH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pay.example.test/withdraw?order=7", intent.getStringExtra(CJPayH5Activity.EXTRA_URL));

        ActivityController<CJPayH5Activity> controller = Robolectric.buildActivity(CJPayH5Activity.class, intent).setup();
        assertEquals(1, webViews.size());
        assertEquals("https://pay.example.test/withdraw?order=7", shadowOf(webViews.get(0)).getLastLoadedUrl());
        // Loading the page reports no result to the observer yet.
        assertTrue(codes.isEmpty());

        controller.get().finish();
        // Finishing and then driving pause, stop and destroy produces the single cancellation code
        // 101.
        controller.pause().stop().destroy();
        assertEquals(Collections.singletonList(101), codes);

        TTCJPayUtils.getInstance().releaseAll();
        assertNull(CJPayCallBackCenter.getInstance().getObserver());
    }
}
