/*
 * Exercises the combined-payment fragment, which splits an order between account balance and a
 * bank card and reads all its data from static CounterDataHolder state filled in setUp. show()
 * attaches the fragment to a fresh FragmentActivity and drains the main looper so its views are
 * bound before any assertion. Pressing the pay button asks CJPayPaymentManager for a confirmation.
 * The test controls that answer through setConfirmAnswer, and the CombinePayCallback records which
 * follow-up step the fragment picks. tearDown clears the holder, the loading flag, the
 * insufficient-card set and the stubbed answer, because all of them are shared across tests.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeDetail;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItem;
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo;
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder;
import com.android.ttcjpaysdk.payment.CJPayPaymentManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CJPayCombineFragmentTest {
    /**
     * Callback steps in the order the fragment calls them; an empty list means the fragment
     * stopped before handing anything off.
     */
    private final List<String> steps = new ArrayList<>();

    private final CJPayCombineFragment.CombinePayCallback callback = new CJPayCombineFragment.CombinePayCallback() {
        @Override
        public void onPayParams(JSONObject payParams) {
            steps.add("params");
        }

        @Override
        public void onNoPwdPay() {
            steps.add("nopwd");
        }

        @Override
        public void onFingerprintPay() {
            steps.add("fingerprint");
        }

        @Override
        public Boolean isFingerprintEnabled() {
            return false;
        }

        @Override
        public void onPasswordPay() {
            steps.add("password");
        }

        @Override
        public void onAddCard() {
            steps.add("addcard");
        }

        @Override
        public void onNeedResign() {
            steps.add("resign");
        }
    };

    /**
     * Builds an enabled channel (status "1", identity_verify_way "0") whose card number also
     * serves as its bank card id. The test's selection and insufficient-card checks use that same
     * value.
     */
    private static SubPayTypeInfo channel(String type, int index, String title, String cardNo) {
        SubPayTypeInfo info = new SubPayTypeInfo();
        info.sub_pay_type = type;
        info.index = index;
        info.title = title;
        info.status = "1";
        info.identity_verify_way = "0";
        info.pay_type_data.card_no = cardNo;
        info.pay_type_data.bank_card_id = cardNo;
        return info;
    }

    @Before
    public void setUp() {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        CheckoutResponseBean checkout = new CheckoutResponseBean();
        // Amounts are in cents. 10000 shows as "100.00" and the bytepay balance of 3000 as
        // "¥30.00", which leaves 7000, "¥70.00", for the card.
        checkout.data.trade_info.amount = 10000;
        checkout.data.trade_info.trade_name = "Video consultation";
        PayTypeItem bytepay = new PayTypeItem();
        bytepay.ptcode = "bytepay";
        bytepay.paytype_item.paytype_info.balance.balance_amount = 3000;
        checkout.data.paytype_items.add(bytepay);
        CounterDataHolder.setCheckoutResponseBean(checkout);

        PayTypeDetail payTypes = new PayTypeDetail();
        // One existing card plus the add-card entry with an empty card number; the card list is
        // expected to show both.
        payTypes.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.add(channel("bank_card", 1, "Debit card 0001", "c1"));
        payTypes.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.add(channel("new_bank_card", 2, "Add a card", ""));
        CounterDataHolder.setPayTypeResponse(payTypes);
    }

    @After
    public void tearDown() {
        CJPayPaymentManager.getInstance().setConfirmAnswer(null);
        CounterDataHolder.setCheckoutResponseBean(null);
        CounterDataHolder.setPayTypeResponse(null);
        CounterDataHolder.setConfirmResponseBean(null);
        CounterDataHolder.setLoading(false);
        CounterDataHolder.INSTANCE.getInsufficientCardIds().clear();
    }

    private CJPayCombineFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CJPayCombineFragment fragment = new CJPayCombineFragment();
        fragment.setActionListener(callback);
        // commitNow attaches the fragment synchronously, and idling then runs any posted view work
        // before the caller reads the views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(CJPayCombineFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSplitAndAnUnpaidConfirmationStopsThePayment() {
        CJPayCombineFragment fragment = show();

        assertEquals("100.00", text(fragment, R.id.pay_order_value_txt));
        assertEquals("Video consultation", text(fragment, R.id.pay_name_txt));
        assertEquals("¥30.00", text(fragment, R.id.change_pay_value_txt));
        assertEquals("¥70.00", text(fragment, R.id.bank_card_pay_value_txt));
        RecyclerView cards = fragment.requireView().findViewById(R.id.bank_card_list);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("c1", fragment.getSelectedCardNo());
        // The button caption means "confirm payment".
        assertEquals("确认支付", text(fragment, R.id.combine_pay_btn));

        // No confirmation answer is stubbed here, so the attempt ends with the manager's
        // UNPAID_MSG toast, no callback step and the loading flag false.
        fragment.requireView().findViewById(R.id.combine_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CJPayPaymentManager.UNPAID_MSG, ShadowToast.getTextOfLatestToast());
        assertTrue(steps.isEmpty());
        assertFalse(CounterDataHolder.isLoading());
    }

    @Test
    public void confirmedPaymentAsksForThePassword() throws Exception {
        // The stubbed answer has code CD0000 and a pay_params.data string that itself holds JSON.
        // The fragment is expected to parse that string into channel_data, where pwd_check_way "0"
        // is read back below.
        CJPayPaymentManager.getInstance().setConfirmAnswer(new JSONObject().put("code", "CD0000")
                .put("data", new JSONObject().put("pay_params", new JSONObject()
                        .put("data", "{\"user_info\":{\"pwd_check_way\":\"0\"}}"))));
        CJPayCombineFragment fragment = show();

        fragment.requireView().findViewById(R.id.combine_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", CounterDataHolder.getConfirmResponseBean().data.pay_params.channel_data.user_info.pwd_check_way);
        // Exactly two steps: the pay params are handed over first, then the password step.
        assertEquals(2, steps.size());
        assertEquals("params", steps.get(0));
        assertEquals("password", steps.get(1));
    }

    @Test
    public void refreshingTheCardListKeepsTheCardsAndSelectsPastAnInsufficientOne() {
        CJPayCombineFragment fragment = show();
        // Marking c1 insufficient after the fragment is shown makes refreshCardList move the
        // selection past it. The next entry is the add-card channel, reported as "addcard"
        // although its card number is empty.
        CounterDataHolder.INSTANCE.getInsufficientCardIds().add("c1");

        fragment.refreshCardList();

        RecyclerView cards = fragment.requireView().findViewById(R.id.bank_card_list);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("addcard", fragment.getSelectedCardNo());
    }
}
