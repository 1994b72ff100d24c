/*
 * Launches the outer counter activity with a pay URI in the "tt_cj_pay_data_from_dy" extra and
 * checks each outcome. These are an error dialog with a result code sent to the outer-pay callback
 * and the activity finishing, the half-screen cashier showing order text or a brand name, or a
 * hand-off to the in-app counter. CJPayPaymentManager.setAnswers fixes the created order and two
 * flags per test, and CounterDataHolder supplies checkout data. Both are shared singletons, so
 * tearDown resets them along with the callback center.
 */
package com.android.ttcjpaysdk.integrated.counter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean;
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder;
import com.android.ttcjpaysdk.integrated.counter.outerpay.OuterPayConfig;
import com.android.ttcjpaysdk.payment.CJPayPaymentManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CJPayOuterCounterActivityTest {
    /**
     * Every string handed to the outer-pay callback, in order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        CJPayCallBackCenter.getInstance().setOuterPayCallback(results::add);
    }

    @After
    public void tearDown() {
        CJPayPaymentManager.getInstance().setAnswers(null, false, false);
        CJPayCallBackCenter.getInstance().releaseAll();
        CounterDataHolder.setCheckoutResponse(null);
    }

    private CJPayOuterCounterActivity launch() {
        // A plain order URI carrying only a token and an app_id.
        return launch(Uri.parse("snssdk://cjpay/outer?token=order-token&app_id=1"));
    }

    private CJPayOuterCounterActivity launch(Uri payData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJPayOuterCounterActivity.class);
        intent.putExtra("tt_cj_pay_data_from_dy", payData);
        ActivityController<CJPayOuterCounterActivity> controller =
                Robolectric.buildActivity(CJPayOuterCounterActivity.class, intent).setup();
        // Runs work posted during setup so that dialogs and views exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Asserts that the newest dialog is open with the given title, then presses its positive
     * button, after which the tests expect a reported result and a finishing activity.
     */
    private void confirmErrorDialog(String expectedTitle) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_common_dialog_title);
        assertEquals(expectedTitle, title.getText().toString());
        dialog.findViewById(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_common_dialog_positive).performClick();
    }

    /**
     * Success code CD0000 with trade number T1, used as the order-creation answer.
     */
    private static JSONObject createdOrder() throws Exception {
        return new JSONObject().put("code", "CD0000").put("msg", "")
                .put("params", new JSONObject().put("trade_no", "T1"));
    }

    @Test
    public void unpaidServiceRefusesTheOrderAndReportsParamsError() {
        // With the manager's answers left in their initial state, the unpaid message is shown and
        // CJ_PAY_PARAMS_ERROR is reported once.
        CJPayOuterCounterActivity activity = launch();

        confirmErrorDialog(CJPayPaymentManager.UNPAID_MSG);
        assertEquals(1, results.size());
        assertEquals("CJ_PAY_PARAMS_ERROR", results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createdOrderWhoseCashierFailsReportsCreateFailed() throws Exception {
        // A created order with the flags true and false: T1 is copied into the request params, yet
        // the flow still ends with CJ_PAY_CREATE_FAILED.
        CJPayPaymentManager.getInstance().setAnswers(createdOrder(), true, false);
        CJPayOuterCounterActivity activity = launch();

        assertEquals("T1", CounterDataHolder.getConfig().getRequestParamsJson().getString("trade_no"));
        confirmErrorDialog(CJPayPaymentManager.UNPAID_MSG);
        assertEquals("CJ_PAY_CREATE_FAILED", results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedCashierShowsTheOrderMessage() throws Exception {
        CheckoutResponseBean checkout = new CheckoutResponseBean();
        // Text the cashier should copy into tv_outer_pay_info once both flags are true.
        checkout.data.cashdesk_show_conf.half_screen_upper_msg = "Consultation ¥30.00";
        CounterDataHolder.setCheckoutResponse(checkout);
        CJPayPaymentManager.getInstance().setAnswers(createdOrder(), true, true);
        CJPayOuterCounterActivity activity = launch();

        TextView payInfo = activity.findViewById(R.id.tv_outer_pay_info);
        assertEquals(View.VISIBLE, payInfo.getVisibility());
        assertEquals("Consultation ¥30.00", payInfo.getText().toString());
        // A successful open reports nothing to the outer callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void browserPaymentShowsThePagesBrandThroughItsController() throws Exception {
        CJPayPaymentManager.getInstance().setAnswers(createdOrder(), true, true);
        // A URI with nickName and no app_id is treated as browser payment: the name shows as the
        // brand and outerAppId becomes "browser".
        CJPayOuterCounterActivity activity = launch(Uri.parse("snssdk://cjpay/outer?token=order-token&nickName=Clinic"));

        TextView brand = activity.findViewById(R.id.brand_name_tv);
        assertEquals(View.VISIBLE, brand.getVisibility());
        assertEquals("Clinic", brand.getText().toString());
        assertEquals("browser", OuterPayConfig.outerAppId);
        assertTrue(results.isEmpty());
    }

    @Test
    public void payInfoOfANewerVersionEndsWithLowVersionThroughTheAppController() throws Exception {
        CJPayPaymentManager.getInstance().setAnswers(createdOrder(), true, true);
        // A payInfo carrying version "2" and appId "app-5" ends with the low-version dialog and a
        // JSON result whose code is "5".
        String payInfo = new JSONObject().put("version", "2").put("appId", "app-5").toString();
        CJPayOuterCounterActivity activity = launch(new Uri.Builder().scheme("snssdk").authority("cjpay")
                .appendQueryParameter("payInfo", payInfo).build());

        confirmErrorDialog("抖音版本过低，请升级后重试");
        assertEquals("5", new JSONObject(results.get(0)).getString("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutThePayAppTheInAppCounterOpens() throws Exception {
        // With both flags false, the activity starts CJPayCounterActivity instead, flagged as
        // entering from the outer flow.
        CJPayPaymentManager.getInstance().setAnswers(createdOrder(), false, false);
        CJPayOuterCounterActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CJPayCounterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("param_checkout_counter_enter_from_dy_outer", false));
    }
}
