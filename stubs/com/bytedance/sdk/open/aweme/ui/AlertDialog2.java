// Stand-in for the Douyin open SDK's alert dialog: an android.app.AlertDialog with a confirm button.
package com.bytedance.sdk.open.aweme.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog2 extends AlertDialog {
    protected AlertDialog2(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder {
        private final AlertDialog2 dialog;
        private CharSequence confirmText = "OK";
        private DialogInterface.OnClickListener confirmListener;

        public AlertDialogBuilder(Context context) {
            dialog = new AlertDialog2(context);
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public AlertDialogBuilder setConfirmText(CharSequence text) {
            confirmText = text;
            return this;
        }

        public AlertDialogBuilder setConfirmListener(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public AlertDialog2 build() {
            dialog.setButton(BUTTON_POSITIVE, confirmText, confirmListener);
            return dialog;
        }
    }
}
