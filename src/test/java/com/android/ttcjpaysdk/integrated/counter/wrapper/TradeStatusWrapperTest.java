/*
 * Covers TradeStatusWrapper in two situations: an H5 payment on the wx channel that waits for the
 * user to pay in another app, and a token error reported to the host observer. For the H5 case the
 * wrapper uses ptcode from its TradeQueryBean and trade_type "MWEB" from the ConfirmResponseBean
 * in CounterDataHolder, so both are set before showLoading. Pending and finish notifications go to
 * the FragmentCallback, whose calls the test counts. Static callback-center and holder state is
 * cleared after each test.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.data.ConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayBaseFragment;
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder;
import com.android.ttcjpaysdk.integrated.counter.paymethod.PollTask;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TradeStatusWrapperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final TradeStatusWrapper wrapper = new TradeStatusWrapper(root, R.layout.cj_pay_layout_status_page);

    @After
    public void tearDown() {
        CJPayCallBackCenter.getInstance().releaseAll();
        CounterDataHolder.setConfirmResponseBean(null);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void wechatH5PaymentWaitsForWechatAndCancelledTradeSaysSo() {
        TradeQueryBean bean = new TradeQueryBean();
        bean.data.trade_info.ptcode = "wx";
        wrapper.setTradeQueryBean(bean);
        ConfirmResponseBean confirm = new ConfirmResponseBean();
        confirm.data.pay_params.trade_type = "MWEB";
        CounterDataHolder.setConfirmResponseBean(confirm);
        final List<String> pending = new ArrayList<>();
        wrapper.setFragmentCallback(new CJPayBaseFragment.FragmentCallback() {
            @Override
            public void onMwebPending() {
                pending.add("pending");
            }

            @Override
            public void onFinish() {
                pending.add("finish");
            }
        });
        wrapper.setListener(new PollTask(10, 0));
        activity.setContentView(root);

        // In this waiting state the status text row is hidden, and the detail text asks the user
        // to finish paying in that app and come back here for the result.
        wrapper.showLoading();
        assertEquals(View.GONE, root.findViewById(R.id.cj_pay_status_text_layout).getVisibility());
        assertEquals("请在微信中完成支付\n完成后返回此页查看结果", text(R.id.cj_pay_detail_info));
        // The paused looper is advanced 1.5 seconds, and exactly one callback entry must have been
        // recorded by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, pending.size());

        // Backing out turns the page into 支付已取消 (payment cancelled), and here the status button
        // stays visible.
        wrapper.onBackPressed2();
        assertEquals("支付已取消", text(R.id.cj_pay_status_view));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cj_pay_status_button).getVisibility());
    }

    @Test
    public void tokenErrorIsReportedAsCode108() {
        final List<Integer> codes = new ArrayList<>();
        // Only onPayCallback matters here; the other observer hooks are left empty.
        CJPayCallBackCenter.getInstance().setObserver(new TTCJPayObserver() {
            @Override
            public void onPayCallback(TTCJPayResult result) {
                codes.add(result.getCode());
            }

            @Override
            public void onWebViewInit(WeakReference<WebView> webView) {
            }

            @Override
            public void onEvent(String event, Map<String, String> params) {
            }

            @Override
            public void onMonitor(String name, int status, JSONObject extra) {
            }
        });

        // With no bean or listener set, GW400008 alone must report one result, with code 108, to
        // the observer.
        wrapper.setToken("GW400008");

        assertEquals(1, codes.size());
        assertEquals(108, (int) codes.get(0));
    }
}
