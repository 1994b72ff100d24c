/*
 * Drives StatusWrapper, the status page inflated into a bare FrameLayout, through a failed trade
 * and through tokens passed to setToken. A failure shows the server's trade_status_desc_msg as the
 * detail text and hides the amount and the button. Token CD0001 should leave the page processing,
 * with a button whose click reports "完成" (done) to the TextListener. GW400008 ends the flow: the
 * pay result in CJPayCallBackCenter becomes code 108 and the registered activity is finished. The
 * callback center is a singleton, so tearDown releases it.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayActivityManager;
import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.android.ttcjpaysdk.integrated.counter.paymethod.PollTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusWrapperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final StatusWrapper wrapper = new StatusWrapper(root, R.layout.cj_pay_layout_status_page);

    @After
    public void tearDown() {
        CJPayCallBackCenter.getInstance().releaseAll();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void failedTradeShowsTheFailureAndTheServersReason() {
        TradeQueryBean bean = new TradeQueryBean();
        bean.data.trade_info.trade_status_desc_msg = "Card balance too low";
        wrapper.setTradeQueryBean(bean);

        wrapper.showError();

        // Showing the error swaps the loading layout out for the status layout.
        assertEquals(View.VISIBLE, visibility(R.id.cj_pay_status_layout));
        assertEquals(View.GONE, visibility(R.id.cj_pay_loading_outer_layout));
        assertEquals("支付失败", text(R.id.cj_pay_status_view));
        assertEquals("Card balance too low", text(R.id.cj_pay_detail_info));
        assertEquals(View.GONE, visibility(R.id.cj_pay_total_value));
        assertEquals(View.GONE, visibility(R.id.cj_pay_status_button));
    }

    @Test
    public void queryThatNeverSettlesEndsAsProcessingAndTokenErrorClosesTheCashier() {
        wrapper.setTradeQueryBean(new TradeQueryBean());
        PollTask poll = new PollTask(10, 0);
        wrapper.setListener(poll);
        final List<String> texts = new ArrayList<>();
        // Collects the texts the wrapper reports, such as the button caption on click.
        wrapper.setTextListener(new CounterWrapper.TextListener() {
            @Override
            public void onText(String string) {
                texts.add(string);
            }
        });

        // CD0001 puts the page in 支付处理中 (payment processing) with the button visible.
        wrapper.setToken("CD0001");
        assertEquals("支付处理中", text(R.id.cj_pay_status_view));
        assertEquals(View.VISIBLE, visibility(R.id.cj_pay_status_button));
        root.findViewById(R.id.cj_pay_status_button).performClick();
        assertEquals("完成", texts.get(0));

        // Registering the activity with CJPayActivityManager lets the token error finish it as
        // well as report the result.
        CJPayActivityManager.add(activity);
        wrapper.setToken("GW400008");
        assertEquals(108, CJPayCallBackCenter.getInstance().getPayResult().getCode());
        assertTrue(activity.isFinishing());
    }
}
