/*
 * Abstract base for update dialogs that builds a shared layout, binds its views and shows download
 * progress. A ProgressPoller thread wakes every 1.5 s and, while updateModel reports a download in
 * progress, reads the current and total counts and posts them as message 1 to the handler.
 * handleMsg turns that message into a percentage in progressText. When the download stops and the
 * poller was not stopped, message 2 makes the subclass rebuild its buttons through setupActions.
 * onCreate must run before a poller starts, since it creates the handler and the views those
 * messages touch.
 */
package com.ss.android.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Implements WeakHandler.IHandler so that the handler built in onCreate delivers its messages to
 * handleMsg on the thread that created it.
 */
public abstract class BaseUpdateDialog extends Dialog implements WeakHandler.IHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by subclasses and read by ProgressPoller on its own thread without a null check, so it
     * must be assigned before a poller starts.
     */
    protected UpdateInfo updateModel;
    protected Handler handler;
    protected boolean forceUpdate;
    protected String pageName = "upgrade_pop";
    // views
    protected TextView titleView;
    protected TextView contentView;
    protected TextView subtitleView;
    protected View updateButtonContainer;
    protected View downloadButtonView;
    protected View progressLayout;
    protected TextView downloadButton;
    protected TextView progressText;
    protected TextView retryText;
    protected TextView laterButton;
    protected View closeView;
    protected TextView noteText;

    BaseUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 67296).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content, so
        // these two calls cannot swap.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIds.LayoutIds.baseUpdateDialog);

        getWindow().setBackgroundDrawableResource(ResIds.DrawableIds.dialogBackground);
        getWindow().setLayout(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        getWindow().setGravity(Gravity.CENTER);
        // Only touches outside the window are kept from closing the dialog here.
        setCanceledOnTouchOutside(false);

        // Created here rather than in the constructor, so posting progress before onCreate would
        // hit a null handler.
        handler = new WeakHandler(this);

        titleView = findViewById(ResIds.ViewIds.title);
        contentView = findViewById(ResIds.ViewIds.content);
        subtitleView = findViewById(ResIds.ViewIds.subtitle);
        updateButtonContainer = findViewById(ResIds.ViewIds.updateButtonContainer);
        downloadButtonView = findViewById(ResIds.ViewIds.downloadButtonView);
        progressLayout = findViewById(ResIds.ViewIds.progressLayout);
        downloadButton = findViewById(ResIds.ViewIds.downloadButton);
        progressText = findViewById(ResIds.ViewIds.progressText);
        retryText = findViewById(ResIds.ViewIds.retryText);
        laterButton = findViewById(ResIds.ViewIds.laterButton);
        // laterButton takes retryText's paint flags with an underline added, not its own flags.
        laterButton.setPaintFlags(retryText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        closeView = findViewById(ResIds.ViewIds.close);
        noteText = findViewById(ResIds.ViewIds.note);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 67298).isSupported) {
            return;
        }

        // Message 1 carries progress in arg1 (current) and arg2 (total). Message 2 signals that
        // downloading has ended. Any other code is ignored.
        switch (msg.what) {
            case 1:
                updateProgress(msg.arg1, msg.arg2);
                break;
            case 2:
                onRetryRequested();
                break;
            default:
                break;
        }
    }

    private void updateProgress(int current, int total) {
        if (PatchProxy.proxy(new Object[]{new Integer(current), new Integer(total)}, this, patchRedirect, false, 67297).isSupported) {
            return;
        }

        // The download buttons are swapped for the progress row each time progress arrives, so the
        // first message switches the dialog into progress mode.
        downloadButton.setVisibility(View.GONE);
        downloadButtonView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);

        // Worked cases: current 0 and total 0 gives 0%. Current 300 and total 0 gives 5%, because
        // the total is unknown. Current 300 and total 1000 gives 30%. Current 1000 and total 1000
        // computes 100 and is capped at 99. The 5% only survives when total is not positive.
        int progress = 0;
        if (current > 0) {
            progress = 5; // 5% as beginning
        }
        if (total > 0) {
            progress = (int) ((float) current / total * 100);
            if (progress > 99) {
                progress = 99;
            }
        }

        progressText.setText(progress + "%");
    }

    private void onRetryRequested() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67299).isSupported) {
            return;
        }

        // A finished or failed download hands control back to the subclass to rebuild the action
        // buttons.
        setupActions();
    }

    /**
     * Called when polling ends without a stop, so implementations must be safe to run on the
     * handler's thread after progress mode was shown.
     */
    abstract void setupActions();

    // Polls the download progress every 1.5 s and posts it to the handler
    class ProgressPoller extends Thread {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * One snapshot is reused every round; its fields are copied into the message before the
         * next read overwrites them.
         */
        ProgressSnapshot progress = new ProgressSnapshot();
        /**
         * Volatile so that a stop set from another thread is seen both inside the loop and in the
         * final check after it.
         */
        volatile boolean stopped = false;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67295).isSupported) {
                return;
            }

            for (; ; ) {
                try {
                    // An interruption only cuts the sleep short; it does not end the loop, which
                    // exits only through the checks below.
                    sleep(1500);
                } catch (Exception e) {
                }
                // The loop runs until the model stops reporting a download, then falls through to
                // the completion message.
                if (updateModel.isDownloading()) {
                    updateModel.readProgress(progress);

                    Message msg = handler.obtainMessage(1);
                    msg.arg1 = progress.current;
                    msg.arg2 = progress.total;

                    // The stopped flag is checked and the message sent under this poller's lock,
                    // so a caller that sets stopped while holding the same lock receives no
                    // message after that point.
                    synchronized (this) {
                        if (!stopped) {
                            handler.sendMessage(msg);
                        } else {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }

            // Message 2 is sent only for a natural end; a stopped poller exits silently.
            if (!stopped) {
                handler.sendEmptyMessage(2);
            }
        }
    }
}
