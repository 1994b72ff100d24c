/*
 * Drives pay sessions through SSPayManager and BaseWXPayEntryActivity. newSession makes the
 * session current. When the entry activity opens with the matching prepay id, it reports one
 * nonzero code to the session's callback, finishes, and clears the current session. A second
 * session whose start throws WXNotInstalledException leaves no current session behind either.
 */
package com.bytedance.flutter.vessel_extra.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWXPayEntryActivityTest {

    @Test
    public void payResultScreenReportsTheOrderUnpaidAndEndsItsSession() throws Exception {
        // The API is created on the Robolectric application, where the client app is absent, which
        // is what makes the later start throw.
        IWXAPI api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx_app", true);
        final List<Integer> codes = new ArrayList<>();
        // Each report's code is added to codes, so the test can count how many reports arrive and
        // read their values.
        SSPaySession session = SSPayManager.inst().newSession(null, api, "{\"prepayid\":\"order_1\"}",
                (code, msg) -> codes.add(code));
        assertSame(session, SSPayManager.inst().currentSession());

        Intent result = new Intent(RuntimeEnvironment.getApplication(), BaseWXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_PREPAY_ID, "order_1");
        BaseWXPayEntryActivity activity = Robolectric.buildActivity(BaseWXPayEntryActivity.class, result).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(1, codes.size());
        // Exactly one report with a nonzero code means the order is treated as unpaid.
        assertTrue(codes.get(0) != 0);
        assertNull(SSPayManager.inst().currentSession());

        SSPaySession next = SSPayManager.inst().newSession(null, api, "{\"prepayid\":\"order_2\"}", (code, msg) -> codes.add(code));
        try {
            next.start();
            fail("WeChat is not installed");
        } catch (WXNotInstalledException expected) {
            assertNull(SSPayManager.inst().currentSession());
        }
    }
}
