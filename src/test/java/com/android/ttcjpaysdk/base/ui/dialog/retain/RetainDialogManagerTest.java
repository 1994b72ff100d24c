/*
 * Exercises the retain manager that can hold a payer back from leaving a payment. A RetainInfo
 * with show_retain_window set gets the styled RetainDialog; with no info, the default common
 * dialog appears only when the store holds a record for the hashed trade number, and only once. A
 * listener turns each show, keep and leave callback into a string so that order and parameters can
 * be checked.
 */
package com.android.ttcjpaysdk.base.ui.dialog.retain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.activity.CaptureHandler;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.data.RetainRecordStore;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.RetainDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RetainDialogManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener log, fresh for each test because JUnit builds a new instance per test method.
     */
    private final List<String> actions = new ArrayList<>();

    /**
     * Maps onDialogShow to "show <tradeType> <activity_label>", onDialogClose to "keep
     * <button_name>" and onDialogEvent to "leave <button_name>".
     */
    private final RetainActionListener listener = new RetainActionAdapter() {
        @Override
        public void onDialogShow(boolean isActivate, int tradeType, JSONObject keepDialogParams) {
            actions.add("show " + tradeType + " " + keepDialogParams.optString("activity_label"));
        }

        @Override
        public void onDialogClose(boolean isActivate, int tradeType, JSONObject keepDialogParams) {
            actions.add("keep " + keepDialogParams.optInt("button_name"));
        }

        @Override
        public void onDialogEvent(boolean status, int tradeType, JSONObject keepDialogParams) {
            actions.add("leave " + keepDialogParams.optInt("button_name"));
        }
    };

    @Test
    public void textOfferShowsTheRetainDialogWithItsHighlight() {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        RetainInfo info = new RetainInfo();
        info.show_retain_window = true;
        info.title = "Leave the payment?";
        // Text between the $ marks is the highlight: the shown text drops both marks, a
        // CJPayTextSpan covers "¥5.00", and the same text is passed as activity_label.
        info.retain_msg_text = "Pay now to save $¥5.00$";
        info.retain_button_text = "Keep paying";
        // shouldShow answers false for every type, yet the text offer still shows, so this path
        // does not depend on it returning true.
        RetainDialogParams params = new RetainDialogParams("T100", info, false, false, listener) {
            @Override
            public boolean shouldShow(int type) {
                return false;
            }
        };

        assertTrue(RetainDialogManager.INSTANCE.tryShowRetainDialog(activity, params));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RetainDialog);
        assertEquals("Leave the payment?", ((TextView) dialog.findViewById(R.id.keep_dialog_title)).getText().toString());
        TextView text = dialog.findViewById(R.id.keep_dialog_text);
        assertEquals("Pay now to save ¥5.00", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        CJPayTextSpan span = spanned.getSpans(0, text.length(), CJPayTextSpan.class)[0];
        assertEquals("¥5.00", text.getText().subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        // Trade type 1 and the label "¥5.00" reach onDialogShow.
        assertEquals("show 1 ¥5.00", actions.get(0));

        // The keep button reports button_name 1 through onDialogClose and dismisses the dialog.
        dialog.findViewById(R.id.keep_dialog_btn).performClick();
        assertEquals("keep 1", actions.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void defaultDialogShowsOnceForATradeThatHoldsARecord() {
        RetainDialogParams params = new RetainDialogParams("T200", null, false, false, listener);
        // With no info and no stored record for T200, nothing is shown.
        assertFalse(RetainDialogManager.INSTANCE.tryShowRetainDialog(activity, params));

        // Stores a record under the hashed trade number, using the first key the store offers;
        // after that the default dialog appears.
        RetainRecordStore.store.addRecord(CaptureHandler.hashTradeNo("T200"), RetainRecordStore.store.getRecordKeys().get(0), "");
        assertTrue(RetainDialogManager.INSTANCE.tryShowRetainDialog(activity, params));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CJPayCommonDialog);
        assertEquals("还差一步就完成支付了，确定放弃吗？",
                ((TextView) dialog.findViewById(R.id.cj_pay_common_dialog_title)).getText().toString());
        // Leaving reports button_name 0 through onDialogEvent; it sits at index 1 because one
        // entry was already logged before the click.
        dialog.findViewById(R.id.cj_pay_common_dialog_positive).performClick();
        assertEquals("leave 0", actions.get(1));

        // A trade that has already had its default dialog does not get a second one.
        assertFalse(RetainDialogManager.INSTANCE.tryShowRetainDialog(activity, params));
    }
}
