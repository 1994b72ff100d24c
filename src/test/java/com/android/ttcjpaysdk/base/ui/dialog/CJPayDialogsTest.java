/*
 * Drives three payment dialogs in Robolectric and reads their views back. The tips dialog builds
 * one row per paragraph, the confirm dialog colours a highlighted phrase and reports the button
 * pressed, and the common dialog shows content set on its builder. Each test opens a real dialog
 * on a started activity, then clicks buttons to check that it is dismissed.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.ui.data.TipsInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CJPayDialogsTest {
    /**
     * A started activity that each dialog in these tests is attached to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tipsDialogListsEachParagraphAndClosesOnItsButton() {
        TipsInfo info = new TipsInfo();
        info.title = "About combined payment";
        TipsInfo.Content first = new TipsInfo.Content();
        first.sub_title = "Balance";
        first.sub_content = "The balance pays first.";
        // This paragraph has no sub_title, so its row hides the title view, as the GONE check
        // below shows.
        TipsInfo.Content second = new TipsInfo.Content();
        second.sub_content = "A card pays the rest.";
        info.content_list.add(first);
        info.content_list.add(second);

        // Setting the info before show fills the title and the content rows from the TipsInfo.
        TipsDialog dialog = new TipsDialog(activity, R.style.cj_pay_tips_dialog_style).setTipsInfo(info);
        dialog.show();

        assertEquals("About combined payment", ((TextView) dialog.findViewById(R.id.cj_pay_tips_dialog_title)).getText().toString());
        LinearLayout content = dialog.findViewById(R.id.cj_pay_tips_dialog_content);
        // One child per entry of content_list: two paragraphs give two rows.
        assertEquals(2, content.getChildCount());
        TextView secondTitle = content.getChildAt(1).findViewById(R.id.cj_pay_tips_item_title);
        assertEquals(View.GONE, secondTitle.getVisibility());
        assertEquals("A card pays the rest.", ((TextView) content.getChildAt(1).findViewById(R.id.cj_pay_tips_item_content)).getText().toString());

        dialog.findViewById(R.id.cj_pay_tips_dialog_single_btn_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogHighlightsAndReportsTheChoice() throws Exception {
        // Records each listener call: the confirm text, or "closed" for the close button.
        final List<String> choices = new ArrayList<>();
        CJPayConfirmDialog dialog = new CJPayConfirmDialog(activity, R.style.CJ_Pay_Default_Dialog_Theme)
                .setListener(new CJPayConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(String text) {
                        choices.add(text);
                    }

                    @Override
                    public void onClose() {
                        choices.add("closed");
                    }
                })
                .setData(new JSONObject().put("page_title", "Pay without password?")
                        .put("page_desc", "Payments under ¥200 skip the password.")
                        .put("high_light_desc", "¥200").put("button_desc", "Turn on"));
        dialog.show();

        TextView content = dialog.findViewById(R.id.cj_pay_dialog_content);
        ForegroundColorSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.parseColor("#FE2C55"), spans[0].getForegroundColor());
        assertEquals("¥200", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(spans[0]),
                ((Spanned) content.getText()).getSpanEnd(spans[0])).toString());

        // Confirm passes button_desc, "Turn on", to onConfirm and dismisses the dialog.
        dialog.findViewById(R.id.cj_pay_dialog_confirm_btn).performClick();
        assertEquals("Turn on", choices.get(0));
        assertFalse(dialog.isShowing());

        // The same instance can be shown again; its close button calls onClose and dismisses it as
        // well.
        dialog.show();
        dialog.findViewById(R.id.cj_pay_dialog_close).performClick();
        assertEquals("closed", choices.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonDialogShowsTheBuildersContent() throws Throwable {
        // Default builder for the activity; only its content is changed below.
        CJPayDialogBuilder builder = CJPayDialogBuilder.getDefaultBuilder(activity);
        // Java cannot tell the property setter from the chained one of the same name, so it takes
        // the property setter by its handle.
        MethodHandles.lookup().findVirtual(CJPayDialogBuilder.class, "setContent",
                MethodType.methodType(void.class, String.class)).invoke(builder, "Please place the order again.");
        // initDialog turns the builder's settings into the dialog, so the message view becomes
        // visible with the content text.
        CJPayCommonDialog dialog = CJPayDialogBuilder.initDialog(builder);
        dialog.show();

        TextView message = dialog.findViewById(R.id.cj_pay_common_dialog_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Please place the order again.", message.getText().toString());
    }
}
