/*
 * Builds a modal dialog with a title, message, subtitle and up to three text buttons. Builder
 * creates the dialog immediately, and each setter writes straight into the dialog's private
 * fields. build() then runs setupViews, which takes a custom view or inflates a layout chosen by
 * CJPayHostInfo.languageTypeStr. It binds each text and button, applies the cancel settings and a
 * back-key filter, and sizes the content view from a 375-wide design. Setters therefore take
 * effect only before build(). Most methods first call PatchProxy.proxy and, when that reports
 * isSupported, return its result instead of running their own body.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.UiResourceIds;
import com.android.ttcjpaysdk.base.activity.ScreenUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Only setupViews and its helpers read the configuration fields below, so the dialog's look is
 * fixed at the time build() runs.
 */
public class CJPayCommonDialog extends Dialog {
    /**
     * This field is static, so all instances share it, and it is passed to each PatchProxy.proxy
     * call in this class's methods.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Holds the view from setCustomView, or else the layout inflated during build(). It stays null
     * when neither happens, and setupViews then does nothing.
     */
    private View contentView;
    private DialogInterface.OnCancelListener cancelListener;
    private String titleText;
    private String messageText;
    private String subtitleText;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    private boolean positiveBold = false;
    private boolean negativeBold = false;
    private boolean neutralBold = false;
    private boolean titleBold = false;
    private boolean messageBold = false;
    private boolean subtitleBold = false;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;
    /**
     * Colours start from resource colours resolved in the constructor, and a setter value only
     * replaces that default.
     */
    private int positiveColor;
    private int negativeColor;
    private int neutralColor;
    private int messageColor;
    private int titleColor;
    private int subtitleColor;
    /**
     * Both flags default to false, so a dialog built without calling setCancelable or
     * setCanceledOnTouchOutside stays non-cancelable by touch.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    /**
     * Width is in dp of a 375-wide design. applyDialogWidth replaces values above 375 or below 0
     * with 272, and for 0 it leaves the content view's params alone.
     */
    private int dialogWidth = 270;
    private int dialogHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

    /**
     * The builder holds one dialog instance, so calling build() twice returns the same dialog and
     * binds its views again.
     */
    public static class Builder extends BuilderBase {
        public static ChangeQuickRedirect redirect;
        private Context context;
        private CJPayCommonDialog dialog;

        /**
         * theme is passed through to Dialog. The context is also used for inflation, so
         * unless a custom view is set it must be an Activity, or the built dialog gets no content.
         */
        public Builder(Context context, int theme) {
            this.context = context;
            // The dialog is created here rather than in build(), so the constructor's default
            // colours exist before any setter overrides them.
            this.dialog = new CJPayCommonDialog(this.context, theme);
        }

        /**
         * This setter exists only on Builder, not BuilderBase, yet it returns BuilderBase. It must
         * therefore be called on a Builder reference before chaining into the base setters.
         */
        public BuilderBase setCustomView(View view) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, redirect, false, 1409);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.contentView = view;
            return this;
        }

        @Override
        public BuilderBase setCancelable(Boolean cancelable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cancelable}, this, redirect, false, 1408);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            // cancelable is unboxed, so passing null throws NullPointerException.
            this.dialog.cancelable = cancelable.booleanValue();
            return this;
        }

        @Override
        public BuilderBase setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{canceledOnTouchOutside}, this, redirect, false, 1400);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            // The same unboxing rule as setCancelable applies: a null Boolean throws.
            this.dialog.canceledOnTouchOutside = canceledOnTouchOutside.booleanValue();
            return this;
        }

        @Override
        public BuilderBase setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onCancelListener}, this, redirect, false, 1410);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            // The listener is handed to Dialog.setOnCancelListener in setupViews, so it fires for
            // whichever cancel paths the dialog allows.
            this.dialog.cancelListener = onCancelListener;
            return this;
        }

        public BuilderBase setNeutralText(String neutralText) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{neutralText}, this, redirect, false, 1418);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            // The callers (CJPayDialogBuilder, RetainDialogManager) pass the dialog's title here.
            this.dialog.titleText = neutralText;
            return this;
        }

        public BuilderBase setMessageText(String messageText) {
            // Unlike the other setters, this one makes no PatchProxy call, so its body always
            // runs.
            this.dialog.messageText = messageText;
            return this;
        }

        @Override
        public BuilderBase setPositiveText(String positiveText) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{positiveText}, this, redirect, false, 1401);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.positiveText = positiveText;
            return this;
        }

        @Override
        public BuilderBase setNegativeText(String negativeText) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{negativeText}, this, redirect, false, 1402);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.negativeText = negativeText;
            return this;
        }

        @Override
        public BuilderBase setPositiveColor(int color) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(color)}, this, redirect, false, 1415);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.positiveColor = color;
            return this;
        }

        @Override
        public BuilderBase setNegativeColor(int color) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(color)}, this, redirect, false, 1403);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.negativeColor = color;
            return this;
        }

        @Override
        public BuilderBase setPositiveBold(boolean bold) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(bold ? (byte) 1 : (byte) 0)}, this, redirect, false, 1419);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.positiveBold = bold;
            return this;
        }

        @Override
        public BuilderBase setNegativeBold(boolean bold) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(bold ? (byte) 1 : (byte) 0)}, this, redirect, false, 1412);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.negativeBold = bold;
            return this;
        }

        @Override
        public BuilderBase setPositiveListener(View.OnClickListener onClickListener) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onClickListener}, this, redirect, false, 1417);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            // The listener is attached only if the positive text is non-empty at build time. With
            // empty text the button is hidden and this listener is never set on it.
            this.dialog.positiveListener = onClickListener;
            return this;
        }

        @Override
        public BuilderBase setNegativeListener(View.OnClickListener onClickListener) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onClickListener}, this, redirect, false, 1421);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            this.dialog.negativeListener = onClickListener;
            return this;
        }

        @Override
        public BuilderBase setWidth(int width) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width)}, this, redirect, false, 1420);
            if (proxy.isSupported) {
                return (BuilderBase) proxy.result;
            }
            // The value is stored as given, and the range check and scaling happen later in
            // applyDialogWidth.
            this.dialog.dialogWidth = width;
            return this;
        }

        @Override
        public CJPayCommonDialog build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 1407);
            if (proxy.isSupported) {
                return (CJPayCommonDialog) proxy.result;
            }
            // All view work happens here. Setters called after build() change fields that nothing
            // reads again unless build() runs once more.
            this.dialog.setupViews(this.context);
            return this.dialog;
        }
    }

    public static abstract class BuilderBase {
        public abstract BuilderBase setCancelable(Boolean cancelable);

        public abstract BuilderBase setCanceledOnTouchOutside(Boolean canceledOnTouchOutside);

        public abstract CJPayCommonDialog build();

        public abstract BuilderBase setNegativeBold(boolean bold);

        public abstract BuilderBase setNegativeColor(int color);

        public abstract BuilderBase setNegativeListener(View.OnClickListener onClickListener);

        public abstract BuilderBase setNegativeText(String negativeText);

        public abstract BuilderBase setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

        public abstract BuilderBase setPositiveBold(boolean bold);

        public abstract BuilderBase setPositiveColor(int color);

        public abstract BuilderBase setPositiveListener(View.OnClickListener onClickListener);

        public abstract BuilderBase setPositiveText(String positiveText);

        public abstract BuilderBase setWidth(int width);
    }

    public CJPayCommonDialog(Context context, int theme) {
        super(context, theme);
        // The three button colours share BUTTON_TEXT, and title and message share CONTENT_TEXT.
        // They are resolved once here, so later resource or configuration changes don't reach a
        // dialog already constructed.
        this.neutralColor = context.getResources().getColor(UiResourceIds.Colors.BUTTON_TEXT);
        this.positiveColor = this.neutralColor;
        this.negativeColor = this.neutralColor;
        this.messageColor = context.getResources().getColor(UiResourceIds.Colors.CONTENT_TEXT);
        this.titleColor = this.messageColor;
        this.subtitleColor = context.getResources().getColor(UiResourceIds.Colors.SUBTITLE_TEXT);
    }

    public View inflateContentView(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, redirect, false, 1434);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The English layout is picked only when languageTypeStr is exactly "en". Calling equals
        // on the literal keeps a null language from throwing and gives the default layout.
        // Inflating with a null root drops the root element's layout_ attributes, which is why
        // applyDialogWidth sets fresh layout params.
        return activity.getLayoutInflater().inflate("en".equals(CJPayHostInfo.languageTypeStr) ? UiResourceIds.Layouts.COMMON_DIALOG_EN : UiResourceIds.Layouts.COMMON_DIALOG, null);
    }

    private boolean ensureContentView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, redirect, false, 1428);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A custom view wins, and inflation runs only when none was set. If contentView is still
        // null afterwards, the method returns false and setupViews skips all of its work.
        if (this.contentView == null) {
            if (context instanceof Activity) {
                this.contentView = inflateContentView((Activity) context);
            }
        }
        if (this.contentView == null) {
            return false;
        }
        return true;
    }

    // Scales a width given in dp on a 375dp wide design to the current screen width.
    private int toScaledWidth(Context context, int width) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(width)}, this, redirect, false, 1429);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Zero and negative widths pass through unscaled, which makes applyDialogWidth skip
        // setting layout params.
        if (width <= 0) {
            return width;
        }
        // Density cancels in the dp ratio, leaving width / 375 of the screen width in pixels. For
        // example, 270 on a 1080px screen gives 270 / 375 * 1080 = 777.6, truncated to 777. Any
        // rounding inside dipToPx can shift this slightly.
        return (int) ((((float) ScreenUtils.dipToPx(context, width)) / ScreenUtils.dipToPx(context, 375.0f)) * ((float) ScreenUtils.getScreenWidth(context)));
    }

    private void applyDialogWidth(Context context, int width, View view) {
        int baseWidth;
        if (PatchProxy.proxy(new Object[]{context, new Integer(width), view}, this, redirect, false, 1432).isSupported) {
            return;
        }
        // Out-of-range widths fall back to 272, not to the 270 default. For example, setWidth(400)
        // or setWidth(-1) gives 272, which on a 1080px wide screen becomes 272 / 375 * 1080 =
        // 783.36, truncated to 783 px. Width 0 is kept and scales to 0.
        if (width > 375 || width < 0) {
            baseWidth = 272;
        } else {
            baseWidth = width;
        }
        int scaledWidth = toScaledWidth(context, baseWidth);
        // A non-positive result leaves the view's existing layout params unchanged.
        if (scaledWidth > 0) {
            // The MATCH_PARENT width is replaced at once.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = scaledWidth;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }
    }

    private void setupViews(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, redirect, false, 1430).isSupported) {
            // Without a content view none of the steps below run, so no content, cancel settings,
            // key listener or width is applied.
            if (ensureContentView(context)) {
                TextView titleView = this.contentView.findViewById(UiResourceIds.Ids.TITLE);
                TextView messageView = this.contentView.findViewById(UiResourceIds.Ids.MESSAGE);
                TextView subtitleView = this.contentView.findViewById(UiResourceIds.Ids.SUBTITLE);
                TextView positiveButton = this.contentView.findViewById(UiResourceIds.Ids.POSITIVE_BUTTON);
                TextView negativeButton = this.contentView.findViewById(UiResourceIds.Ids.NEGATIVE_BUTTON);
                TextView neutralButton = this.contentView.findViewById(UiResourceIds.Ids.NEUTRAL_BUTTON);
                View buttonDivider = this.contentView.findViewById(UiResourceIds.Ids.BUTTON_DIVIDER);
                // Each view is looked up by id, and an id absent from the layout gives null, which
                // the bind helpers skip. Empty or null texts hide their view instead of leaving
                // blank space.
                bindText(titleView, this.titleText, this.titleColor, this.titleBold);
                bindText(messageView, this.messageText, this.messageColor, this.messageBold);
                bindText(subtitleView, this.subtitleText, this.subtitleColor, this.subtitleBold);
                bindButton(positiveButton, this.positiveText, this.positiveColor, this.positiveBold, this.positiveListener);
                bindButton(negativeButton, this.negativeText, this.negativeColor, this.negativeBold, this.negativeListener);
                bindButton(neutralButton, this.neutralText, this.neutralColor, this.neutralBold, this.neutralListener);
                // The divider is shown only when the neutral text is empty.
                updateNeutralVisibility(buttonDivider);
                setContentView(this.contentView);
                // Order matters here. Android's Dialog.setCanceledOnTouchOutside(true) also turns
                // cancelable on, so cancelable false together with canceledOnTouchOutside true
                // ends up cancelable.
                setCancelable(this.cancelable);
                setCanceledOnTouchOutside(this.canceledOnTouchOutside);
                setOnCancelListener(this.cancelListener);
                // Consumes the first back key press so the dialog is not dismissed by it.
                setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, this, redirect, false, 1399);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        // The down and up events of a single press
                        // both have repeat count 0 and are consumed here, so a back press does not
                        // cancel the dialog even when cancelable is true. Auto-repeated events of
                        // a held key, and all other keys, fall through to default handling.
                        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
                            return false;
                        }
                        return true;
                    }
                });
                // This runs after setContentView, so these params are the last ones this class
                // gives the content view.
                applyDialogWidth(context, this.dialogWidth, this.contentView);
                return;
            }
        }
    }

    private void updateNeutralVisibility(View view) {
        // A null view is skipped.
        if (!PatchProxy.proxy(new Object[]{view}, this, redirect, false, 1426).isSupported && view != null) {
            // The view is hidden when the neutral button has text, and shown otherwise, including
            // when neutralText is null.
            if (!TextUtils.isEmpty(this.neutralText)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindButton(TextView textView, String text, int color, boolean bold, View.OnClickListener onClickListener) {
        if (!PatchProxy.proxy(new Object[]{textView, text, new Integer(color), new Byte(bold ? (byte) 1 : 0), onClickListener}, this, redirect, false, 1433).isSupported && textView != null) {
            // Empty or null text hides the button and leaves its click listener as it was. With
            // text, the button is shown and fully restyled each time it is bound.
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTextColor(color);
                if (bold) {
                    // Both branches set a typeface, so a view
                    // bound again does not keep an earlier bold face.
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // A null listener here replaces any earlier one.
                textView.setOnClickListener(onClickListener);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The same rules as bindButton apply, without the click listener: non-empty text is shown with
     * its colour and weight, and empty or null text hides the view.
     */
    private void bindText(TextView textView, String text, int color, boolean bold) {
        if (!PatchProxy.proxy(new Object[]{textView, text, new Integer(color), new Byte(bold ? (byte) 1 : 0)}, this, redirect, false, 1427).isSupported && textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(color);
                if (bold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
