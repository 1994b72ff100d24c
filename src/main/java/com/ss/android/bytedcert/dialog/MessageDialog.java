/*
 * Presents a message dialog as its own Activity, so it can be opened from any Context. Builder
 * collects the message, button labels, listeners and the cancel flag. show passes labels and flags
 * through Intent extras, and passes listeners through a static map keyed by hashCode strings.
 * onCreate reads the extras back and hides any button whose label is empty; a click runs the
 * button's listener and then finishes. onDestroy removes the map entries once the Activity is
 * finishing.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.bytedcert.ResourceIds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDialog extends AppCompatActivity {

    public interface DialogListener {
        void onClick2();
    }

    public static class Builder {
        private final Context context;
        private String title;

        private String message;

        private String negativeLabel;
        private DialogListener negativeListener;

        private String positiveLabel;
        private DialogListener positiveListener;

        /**
         * Defaults to false, so a Builder that never sets it gives a dialog that ignores back
         * press and outside touch.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String label, DialogListener listener) {
            this.negativeLabel = label;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String label, DialogListener listener) {
            this.positiveLabel = label;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call starts a new MessageDialog Activity and parks the listeners in the map again.
         */
        public void show() {
            showWith(this);
        }
    }

    // 监听器无法放入 Intent，按 hashCode 暂存，由弹框页面取出
    private static final Map<String, DialogListener> pendingListeners = new ConcurrentHashMap<>();

    /**
     * Each listener is parked in pendingListeners under the string form of its hashCode, and only
     * that key goes into the Intent. onDestroy removes the entry once the dialog finishes, so a
     * recreated dialog finds it again and a dialog that never starts leaves it in the map.
     */
    private static void showWith(Builder builder) {
        Intent intent = new Intent(builder.context, MessageDialog.class);
        // Starting an Activity from a non-Activity Context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context opens the dialog in its own task.
        if (!(builder.context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", builder.title);
        intent.putExtra("message", builder.message);

        intent.putExtra("negative_label", builder.negativeLabel);
        if (builder.negativeListener != null) {
            // A listener whose hashCode is 12345 is stored under "12345". If the same listener is
            // given for both buttons, both puts hit the same key and both extras point to that one
            // entry.
            String key = String.valueOf(builder.negativeListener.hashCode());
            pendingListeners.put(key, builder.negativeListener);
            intent.putExtra("negative_listener_hash", key);
        }

        intent.putExtra("positive_label", builder.positiveLabel);
        if (builder.positiveListener != null) {
            String key = String.valueOf(builder.positiveListener.hashCode());
            pendingListeners.put(key, builder.positiveListener);
            intent.putExtra("positive_listener_hash", key);
        }

        intent.putExtra("cancelable", builder.cancelable);
        builder.context.startActivity(intent);
    }

    private boolean cancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutRes.messageDialog);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        // A missing extra reads as false. The field is read again later by onBackPressed.
        cancelable = intent.getBooleanExtra("cancelable", false);
        setFinishOnTouchOutside(cancelable);

        TextView tvContent = findViewById(ResourceIds.IdRes.message);
        tvContent.setText(intent.getStringExtra("message"));

        TextView tvCancel = findViewById(ResourceIds.IdRes.negativeButton);
        String cancelLabel = intent.getStringExtra("negative_label");
        String negativeListenerKey = intent.getStringExtra("negative_listener_hash");
        // The listener is looked up once, here. If its entry has already been removed, the button
        // still finishes the dialog but calls nothing.
        DialogListener negativeListener = negativeListenerKey != null ? pendingListeners.get(negativeListenerKey) : null;
        if (TextUtils.isEmpty(cancelLabel)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelLabel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick2();
                    }
                    // Finishes whether or not a listener exists, and that finish is what lets
                    // onDestroy drop the map entries.
                    finish();
                }
            });
        }

        TextView tvConfirm = findViewById(ResourceIds.IdRes.positiveButton);
        String confirmLabel = intent.getStringExtra("positive_label");
        String positiveListenerKey = intent.getStringExtra("positive_listener_hash");
        DialogListener positiveListener = positiveListenerKey != null ? pendingListeners.get(positiveListenerKey) : null;
        if (TextUtils.isEmpty(confirmLabel)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setText(confirmLabel);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick2();
                    }
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finished dialog lets its listeners go, so a recreated one still calls them.
        if (isFinishing() && getIntent() != null) {
            // When both extras hold the same key, the second remove finds nothing and has no
            // effect.
            for (String extra : new String[]{"negative_listener_hash", "positive_listener_hash"}) {
                String key = getIntent().getStringExtra(extra);
                if (key != null) {
                    pendingListeners.remove(key);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the dialog is not cancelable, the back press is swallowed and the dialog stays
        // open.
        if (cancelable) {
            super.onBackPressed();
        }
    }
}
