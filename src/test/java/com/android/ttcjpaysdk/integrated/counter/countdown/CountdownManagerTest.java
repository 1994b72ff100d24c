/*
 * Drives the checkout countdown on Robolectric's paused main looper and checks what the user sees
 * when an unpaid order runs out of time. The remaining seconds come from the CheckoutResponseBean
 * placed in CounterDataHolder before CountdownManager is built, so that setup has to come first.
 * Ticks, the RetryParams event on the shared EventBus and the timeout callback all land in one
 * list. That lets the test check both the messages and that the timeout listener fires last, only
 * after the dialog is confirmed.
 */
package com.android.ttcjpaysdk.integrated.counter.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.event.Event;
import com.android.ttcjpaysdk.base.event.EventBus;
import com.android.ttcjpaysdk.base.event.Subscriber;
import com.android.ttcjpaysdk.base.framework.params.RetryParams;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean;
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Log of tick texts, the retry event and the timeout, in arrival order; the final assertion on
     * the last entry depends on that order.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Records each RetryParams event posted on the global EventBus as "retry"; it is registered
     * only inside the test and unregistered in tearDown.
     */
    private final Subscriber retries = new Subscriber() {
        @Override
        public Class<? extends Event>[] getSubscribedEvents() {
            return new Class[]{RetryParams.class};
        }

        @Override
        public void onEvent(Event event) {
            seen.add("retry");
        }
    };

    @After
    public void tearDown() {
        // EventBus, CounterDataHolder and CJPayCallBackCenter are process-wide singletons, so each
        // is reset here to stop state leaking into other tests.
        EventBus.INSTANCE.unregister(retries);
        CounterDataHolder.setCheckoutResponseBean(null);
        CJPayCallBackCenter.getInstance().releaseAll();
    }

    @Test
    public void unpaidOrderTimesOutWithTheTimeoutDialog() {
        CheckoutResponseBean checkout = new CheckoutResponseBean();
        // Two seconds left: once the clock moves three seconds, the listener should see 00:01 and
        // then 00:00 after the remaining-time prefix (剩余支付时间, remaining payment time).
        checkout.data.cashdesk_show_conf.left_time_s = 2;
        checkout.data.cashdesk_show_conf.whether_show_left_time = true;
        CounterDataHolder.setCheckoutResponseBean(checkout);
        EventBus.INSTANCE.register(retries);
        CountdownManager manager = new CountdownManager(activity);
        manager.setListener(new CountdownManager.TimeoutListener() {
            @Override
            public void onTimeout() {
                seen.add("timeout");
            }

            @Override
            public void showLeftTime(String leftTime) {
                seen.add(leftTime);
            }
        });

        manager.startCountdown();
        // The main looper is paused under Robolectric, so nothing ticks until time is advanced;
        // three seconds covers both ticks and the expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(seen.contains("剩余支付时间 00:01"));
        assertTrue(seen.contains("剩余支付时间 00:00"));
        assertTrue(seen.contains("retry"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title reads "order has timed out, please place it again".
        assertEquals("订单已超时，请重新下单",
                ((TextView) dialog.findViewById(R.id.cj_pay_common_dialog_title)).getText().toString());

        // Pressing the positive button closes the dialog, and only then is onTimeout delivered,
        // which is why "timeout" is the newest entry.
        dialog.findViewById(R.id.cj_pay_common_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("timeout", seen.get(seen.size() - 1));
    }
}
