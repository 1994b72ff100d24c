/*
 * Shows a dialog that cannot be canceled by the user, holding agreement text whose linked ranges
 * open a web page, and reports the user's choice to a listener. The host assigns the public
 * agreement and listener fields. onViewCreated styles the text through bindAgreement and wires
 * both buttons, and onResume centers the window and fixes its width through setDialogLayout. Each
 * button dismisses the dialog and then calls onAgree or onDisagree, and a cancel also reports
 * onDisagree. Every method first asks PatchProxy and returns early, or returns its result, when
 * that reports isSupported.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.utils.ClickGuard;
import com.bytedance.sdk.open.aweme.utils.DimenUtils;
import com.bytedance.sdk.open.auth.ActionCallback;
import com.bytedance.sdk.open.auth.ColorClickableSpan;
import com.bytedance.sdk.open.douyin.R2;
import com.bytedance.sdk.open.douyin.auth.entity.AgreementModel;
import com.bytedance.sdk.open.douyin.auth.entity.AgreementPartModel;
import com.bytedance.sdk.open.douyin.webview.WebViewActivity;

public class AuthPrivacyDialog extends DialogFragment {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * May stay null: every call site checks it, so the dialog then only dismisses.
     */
    public PrivacyDialogListener listener;
    /**
     * Read once in onViewCreated, so it must be assigned before the view is created; if it is
     * null, the agreement text view keeps its layout state.
     */
    public AgreementModel agreement;

    /**
     * The agree button calls onAgree; the disagree button and onCancel call onDisagree.
     */
    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * Runs from onResume, so the dialog and its window exist by then; it centers the window and
     * sets its width to 280dp in pixels, leaving the height as it was.
     */
    private void setDialogLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52257).isSupported) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) DimenUtils.dp2px(getActivity(), 280);
        window.setAttributes(params);
    }

    /**
     * Builds one SpannableString: the whole text gets the body color, then each part's [start,
     * end) range gets a ColorClickableSpan in the link color on top. content must be non-null, and
     * each part needs 0 <= start <= end <= content.length(), or the SpannableString constructor,
     * setSpan or substring throws.
     */
    private void bindAgreement(View contentView, AgreementModel agreement) {
        if (PatchProxy.proxy(new Object[]{contentView, agreement}, this, patchRedirect, false, 52256).isSupported) {
            return;
        }
        if (agreement == null) {
            return;
        }
        String content = agreement.content;
        SpannableString ssAgreement = new SpannableString(content);
        ssAgreement.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R2.ColorRes.agreementText)),
                0,
                content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        if (agreement.parts != null) {
            int spanColor = getResources().getColor(R2.ColorRes.agreementLink);
            for (AgreementPartModel part : agreement.parts) {
                ssAgreement.setSpan(
                        new ColorClickableSpan(part.url, spanColor, new ActionCallback() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onAction(String data) {
                                if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 52252).isSupported) {
                                    return;
                                }
                                if (TextUtils.isEmpty(data)) {
                                    AppLogger.log("DouYinAuthPrivacyDialog", "agreement url is empty");
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                // The page title is the clicked text itself: for content "Read the
                                // Terms" with start 9 and end 14, the title is "Terms".
                                bundle.putString("title", content.substring(part.start, part.end));
                                // These keys are the extras WebViewActivity reads: nav bar shown,
                                // dark theme, and the title above.
                                bundle.putBoolean("hide_nav_bar", false);
                                bundle.putBoolean("dark", true);
                                WebViewActivity.launchWithExtras(getActivity(), data, bundle);
                            }
                        }), part.start, part.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        TextView tvAgreement = contentView.findViewById(R2.IdRes.tvAgreement);
        tvAgreement.setVisibility(View.VISIBLE);
        tvAgreement.setText(ssAgreement);
        // Taps reach the ClickableSpans only through this movement method; a highlight color of 0
        // removes the background drawn while a link is pressed.
        tvAgreement.setMovementMethod(LinkMovementHelper.getInstance());
        tvAgreement.setFocusable(false);
        tvAgreement.setClickable(false);
        tvAgreement.setLongClickable(false);
        tvAgreement.setHighlightColor(0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 52254).isSupported) {
            return;
        }
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDisagree();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 52253).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // No title bar and a custom style; the dialog is not cancelable, so the user must press
        // one of the two buttons.
        setStyle(DialogFragment.STYLE_NO_TITLE, R2.StyleRes.privacyDialog);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 52258);
        if (proxyResult.isSupported) {
            return (Dialog) proxyResult.result;
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Also stops the dialog from closing on a touch outside its window.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 52260);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflater.inflate(R2.LayoutRes.dialogAuthPrivacy, container, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52255).isSupported) {
            return;
        }
        super.onResume();
        setDialogLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 52259).isSupported) {
            return;
        }
        // Binds the text first, then wires the buttons; both buttons pass the same root view to
        // ClickGuard.
        bindAgreement(view, agreement);
        view.findViewById(R2.IdRes.btnAgree).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 52250).isSupported) {
                    return;
                }
                // Presses that ClickGuard flags as fast are ignored, so they neither dismiss nor
                // notify.
                if (ClickGuard.isFastClick(view)) {
                    return;
                }
                // Dismisses before notifying; allowing state loss lets the dismiss go through even
                // after the host has saved its state.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        view.findViewById(R2.IdRes.btnDisagree).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 52251).isSupported) {
                    return;
                }
                if (ClickGuard.isFastClick(view)) {
                    return;
                }
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }
}
