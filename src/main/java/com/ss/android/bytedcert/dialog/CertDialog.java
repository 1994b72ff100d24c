/*
 * Builds a centered message dialog on ActivityDialog with a message, an optional hint and two
 * buttons. The constructor inflates the layout and wires both buttons before it sizes the window.
 * Each setter returns this, so message, labels, hint, listener and typeface can be chained. A
 * click on either button dismisses the dialog first and then calls the matching Listener method,
 * if one is set.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.android.bytedcert.ResourceIds;

public class CertDialog extends ActivityDialog {

    private TextView hintView;
    private TextView messageView;

    private TextView firstButton;
    private TextView secondButton;

    /**
     * Read at click time, so setListener may be called any time before a click. With no listener
     * set, a click only dismisses.
     */
    private Listener listener;

    public CertDialog(Activity activity) {
        this(activity, true);
    }

    public CertDialog(Activity activity, boolean cancelable) {
        super(activity, ResourceIds.StyleRes.dialogTheme);
        setupViews();
        applyWindowLayout();
        // Runs after setupViews, so the passed flag overrides the setCancelable(true) made there.
        // The one-argument constructor passes true.
        setCancelable(cancelable);
    }

    private void setupViews() {
        setContentView(ResourceIds.LayoutRes.messageDialog);

        messageView = findViewById(ResourceIds.IdRes.message);
        firstButton = findViewById(ResourceIds.IdRes.negativeButton);
        secondButton = findViewById(ResourceIds.IdRes.positiveButton);
        hintView = findViewById(ResourceIds.IdRes.hint);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener runs with this
                // dialog already going away.
                dismiss();
                if (listener != null) {
                    listener.onFirstClick();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSecondClick();
                }
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Wraps the window to its content, centers it and applies the dialog animation. Nothing
     * happens when getWindow returns null.
     */
    public void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(ResourceIds.StyleRes.dialogAnimation);
        }
    }

    public CertDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CertDialog setFirstButtonText(String firstText) {
        // Null or empty text hides the first button completely; any other text makes it visible
        // again.
        if (TextUtils.isEmpty(firstText)) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(firstText);
        }
        return this;
    }

    public CertDialog setSecondButtonText(String secondText) {
        // Unlike the first button, empty text leaves this button visible, only without a label.
        secondButton.setText(secondText);
        return this;
    }

    public CertDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public CertDialog setHintText(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
        return this;
    }

    /**
     * Only the second button gets the typeface; the first keeps its own.
     */
    public CertDialog setButtonTypeface(Typeface typeface) {
        secondButton.setTypeface(typeface);
        return this;
    }

    public interface Listener {
        void onFirstClick();

        void onSecondClick();
    }
}
