/*
 * Tests the privacy dialog: the linked part of the agreement text opens the web page with its url
 * and a title, and the agree and disagree buttons reach the listener. show builds a one-part
 * agreement and shows the dialog through the fragment manager. It then flushes transactions and
 * the main looper, so getView is usable as soon as it returns. answers records listener calls as
 * text, so the order and count of the answers can be compared as one string.
 */
package com.bytedance.sdk.open.douyin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.auth.entity.AgreementModel;
import com.bytedance.sdk.open.douyin.auth.entity.AgreementPartModel;
import com.bytedance.sdk.open.douyin.webview.WebViewActivity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AuthPrivacyDialogTest {
    private final StringBuilder answers = new StringBuilder();

    private AuthPrivacyDialog show(Activity activity) {
        AgreementPartModel part = new AgreementPartModel();
        // With this content, characters 9 up to 16 are "Privacy". That is the text the test
        // expects as the web page title.
        part.start = 9;
        part.end = 16;
        part.url = "https://open.example/privacy";
        AgreementModel agreement = new AgreementModel();
        agreement.content = "Read the Privacy terms";
        agreement.parts = Collections.singletonList(part);
        AuthPrivacyDialog dialog = new AuthPrivacyDialog();
        dialog.agreement = agreement;
        dialog.listener = new AuthPrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                answers.append("agree");
            }

            @Override
            public void onDisagree() {
                answers.append("disagree");
            }
        };
        dialog.show(activity.getFragmentManager(), "privacy");
        // Without this, the show transaction would still be pending and getView would return null.
        activity.getFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void agreementLinkOpensTheWebPageWithItsTitleAndAgreeAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthPrivacyDialog dialog = show(activity);
        TextView agreement = dialog.getView().findViewById(R.id.douyin_privacy_agreement);
        assertEquals(View.VISIBLE, agreement.getVisibility());

        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://open.example/privacy", page.getStringExtra("load_url"));
        assertEquals("Privacy", page.getStringExtra("title"));

        // The web activity is built from the same intent, so its title bar and the url loaded into
        // its first child WebView come from the extras checked above.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.douyin_nav_bar).getVisibility());
        assertEquals("Privacy", ((TextView) web.findViewById(R.id.douyin_tv_title)).getText().toString());
        assertEquals("https://open.example/privacy", Shadows.shadowOf((android.webkit.WebView)
                ((android.view.ViewGroup) web.findViewById(R.id.douyin_web_container)).getChildAt(0)).getLastLoadedUrl());

        dialog.getView().findViewById(R.id.douyin_privacy_agree).performClick();
        assertEquals("agree", answers.toString());
    }

    @Test
    public void disagreeAnswersAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthPrivacyDialog dialog = show(activity);
        dialog.getView().findViewById(R.id.douyin_privacy_disagree).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("disagree", answers.toString());
        // A disagree dismisses the dialog, and the dialog is not cancelable, so only its buttons
        // close it.
        assertFalse(dialog.isAdded());
        assertTrue(dialog.isCancelable() == false);
    }
}
