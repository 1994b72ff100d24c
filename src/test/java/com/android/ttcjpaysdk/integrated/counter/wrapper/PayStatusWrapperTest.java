/*
 * Inflates the pay-status page into a bare FrameLayout through PayStatusWrapper and checks how a
 * failure and a cancellation are rendered. In the failure case, a TradeQueryBean's trade amount
 * and payment detail lines drive the total and one row per line. The cancellation case calls
 * onBackPressed2 with no bean set and expects the amount and detail areas to be hidden.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PayStatusWrapperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    /**
     * The wrapper puts the page into root, so every view lookup in these tests goes through root.
     */
    private final PayStatusWrapper wrapper = new PayStatusWrapper(root, R.layout.cj_pay_layout_pay_status_page);

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds one detail row. color_type "1" marks the discount row that is expected in the
     * highlight colour, while the order row leaves it empty.
     */
    private static TradeQueryBean.PayInfo line(String name, String desc, String colorType) {
        TradeQueryBean.PayInfo info = new TradeQueryBean.PayInfo();
        info.name = name;
        info.desc = desc;
        info.color_type = colorType;
        return info;
    }

    @Test
    public void failedPaymentListsItsDetailsWithTheDiscountMarked() {
        TradeQueryBean bean = new TradeQueryBean();
        // 5000 cents is shown as "50.00".
        bean.data.trade_info.amount = 5000;
        bean.data.payment_desc_infos.add(line("Order", "Video consultation", ""));
        bean.data.payment_desc_infos.add(line("Discount", "-¥5.00", "1"));
        wrapper.setTradeQueryBean(bean);

        wrapper.showError();

        // 支付失败 means payment failed.
        assertEquals("支付失败", text(R.id.cj_pay_status_view));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cj_pay_total_value_layout).getVisibility());
        assertEquals("50.00", text(R.id.cj_pay_total_value));
        LinearLayout details = root.findViewById(R.id.pay_status_content_layout);
        // One child view per payment_desc_infos entry in list order, so index 1 is the discount
        // row.
        assertEquals(2, details.getChildCount());
        TextView discount = details.getChildAt(1).findViewById(R.id.cj_pay_right_title);
        assertEquals("-¥5.00", discount.getText().toString());
        assertEquals(Color.parseColor("#FE2C55"), discount.getCurrentTextColor());
    }

    @Test
    public void leavingThePaymentShowsItCancelledWithoutAmountOrDetails() {
        // 支付已取消 (payment cancelled) is expected, with the button, total and detail list all GONE.
        wrapper.onBackPressed2();

        assertEquals("支付已取消", text(R.id.cj_pay_status_view));
        assertEquals(View.GONE, root.findViewById(R.id.cj_pay_status_button).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cj_pay_total_value_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.pay_status_content_layout).getVisibility());
    }
}
