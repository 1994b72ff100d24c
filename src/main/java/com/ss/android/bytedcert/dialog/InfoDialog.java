/*
 * Shows a centered information dialog from a fixed layout that closes on back press, on a touch
 * outside, or through its close button. The constructor sets the content and the cancel rules,
 * then sizes the window the same way CertDialog does.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.android.bytedcert.ResourceIds;

public class InfoDialog extends ActivityDialog {

    private TextView closeView;

    public InfoDialog(Activity activity) {
        super(activity, ResourceIds.StyleRes.dialogTheme);
        setupViews();
        applyWindowLayout();
    }

    private void setupViews() {
        setContentView(ResourceIds.LayoutRes.infoDialog);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        closeView = findViewById(ResourceIds.IdRes.closeButton);
        // The close button is optional in the layout; without one, the dialog still closes by
        // outside touch or back press.
        if (null != closeView) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Wraps the window to its content, centers it and applies the dialog animation. This is
     * skipped when there is no window.
     */
    public void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(ResourceIds.StyleRes.dialogAnimation);
        }
    }
}
