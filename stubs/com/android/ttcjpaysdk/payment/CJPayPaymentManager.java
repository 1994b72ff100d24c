// Stand-in for the cashier's payment service (billing): it answers unpaid unless a test sets another answer.
package com.android.ttcjpaysdk.payment;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayCounterConfig;
import com.android.ttcjpaysdk.base.event.EventBus;
import com.android.ttcjpaysdk.base.framework.event.CJPayResultEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Creates no order and takes no payment: an order and a payment come back refused and the cashier
 * reports that it failed to open. Only {@link #setAnswers} and {@link #setConfirmAnswer} (for tests)
 * change that.
 */
public class CJPayPaymentManager {
    public static final String UNPAID_CODE = "-1";
    public static final String UNPAID_MSG = "unpaid";

    private static final CJPayPaymentManager INSTANCE = new CJPayPaymentManager();

    private JSONObject orderAnswer;
    private JSONObject confirmAnswer;
    private boolean appInstalled;
    private boolean paid;

    public static CJPayPaymentManager getInstance() {
        return INSTANCE;
    }

    /** Sets what the service answers from now on; a null order answer restores the refusal. */
    public void setAnswers(JSONObject orderAnswer, boolean appInstalled, boolean paid) {
        this.orderAnswer = orderAnswer;
        this.appInstalled = appInstalled;
        this.paid = paid;
    }

    /** Sets the answer to confirming a payment; null restores the refusal. */
    public void setConfirmAnswer(JSONObject confirmAnswer) {
        this.confirmAnswer = confirmAnswer;
    }

    /** The payment server's answer to confirming a payment (cashdesk.sdk.pay.confirm). */
    public JSONObject confirmPay(Map<String, String> params) throws JSONException {
        if (confirmAnswer != null) {
            return confirmAnswer;
        }
        return new JSONObject().put("code", UNPAID_CODE)
                .put("error", new JSONObject().put("msg", UNPAID_MSG));
    }

    /** The payment server's answer to creating the order that token names. */
    public JSONObject createOrder(String token) throws JSONException {
        if (orderAnswer != null) {
            return orderAnswer;
        }
        return new JSONObject().put("code", UNPAID_CODE).put("msg", UNPAID_MSG);
    }

    public boolean isAppInstalled(String appId, String merchantId) {
        return appInstalled;
    }

    /** Opens the cashier for the order; its outcome arrives as a CJPayResultEvent on the main thread. */
    public void openCashier(Activity activity, JSONObject requestParams, String source, CJPayCounterConfig config) {
        CJPayResultEvent event = paid ? new CJPayResultEvent(true, null, null)
                : new CJPayResultEvent(false, UNPAID_CODE, UNPAID_MSG);
        EventBus.INSTANCE.postOnMainThread(event);
    }
}
