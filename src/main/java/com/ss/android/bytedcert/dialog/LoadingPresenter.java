/*
 * Implements LoadingDialog by showing a progress dialog with an optional title over an Activity.
 * The factory methods and constructors only store their arguments. show creates one ActivityDialog
 * lazily and reuses it, but inflates fresh content on every call; dismiss hides that dialog. Both
 * methods return at once when the Activity is gone, and both catch any exception and print it
 * instead of throwing.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.utils.ScreenUtils;
import com.ss.android.cert.manager.adapter.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 持有 Activity 的弱引用，展示和隐藏加载弹框
 */
public class LoadingPresenter implements LoadingDialog {

    /**
     * Passed to setCancelable on every show. create, createWithTitle and the two-argument
     * constructor use true.
     */
    private final boolean cancelable;

    public static LoadingPresenter create(Activity activity) {
        return new LoadingPresenter(activity, null);
    }

    public static LoadingPresenter createWithTitle(Activity activity, String title) {
        return new LoadingPresenter(activity, title);
    }

    public static LoadingPresenter createWithTitleAndCancelable(Activity activity, String title, boolean cancelable) {
        return new LoadingPresenter(activity, title, cancelable);
    }

    private WeakReference<Activity> activityRef;
    private final String title;

    public LoadingPresenter(Activity activity, String title) {
        this(activity, title, true);
    }

    public LoadingPresenter(Activity activity, String title, boolean cancelable) {
        // A null Activity leaves activityRef null, which makes show and dismiss return
        // immediately.
        if (null != activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        this.title = title;
        this.cancelable = cancelable;
    }

    /**
     * Created on the first show that finds a live Activity, and kept for later calls.
     */
    private ActivityDialog dialog;

    @Override
    public void show() {
        try {
            if (null == activityRef || null == activityRef.get()) {
                return;
            }

            Activity activity = activityRef.get();
            if (null == dialog) {
                dialog = new ActivityDialog(activity, ResourceIds.StyleRes.loadingDialogTheme);
            }

            // Touching outside never cancels. The cancelable flag governs only the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setGravity(Gravity.CENTER);
                int layoutRid = ResourceIds.DrawableRes.loadingBackground;
                window.setBackgroundDrawableResource(layoutRid);
            }

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // A new view is inflated on each show and replaces the dialog's previous content.
            View view = layoutInflater.inflate(ResourceIds.LayoutRes.loadingDialog, null);
            // With a non-empty title, the title view shows it. Otherwise the title view is hidden
            // and the progress bar gets a 16dp margin on every side, converted to pixels with
            // ScreenUtils.dp2px.
            if (!TextUtils.isEmpty(title) && null != view) {
                TextView tv = view.findViewById(ResourceIds.IdRes.loadingTitle);
                if (tv != null) {
                    tv.setText(title);
                }
            } else {
                if (view != null) {
                    TextView tv = view.findViewById(ResourceIds.IdRes.loadingTitle);
                    tv.setVisibility(View.GONE);

                    ProgressBar progressBar = view.findViewById(ResourceIds.IdRes.progressBar);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                    int margin = (int) ScreenUtils.dp2px(activity, 16.0F);
                    layoutParams.setMargins(margin, margin, margin, margin);
                    progressBar.setLayoutParams(layoutParams);
                }
            }

            dialog.setContentView(view);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace(); // 容错
        }
    }

    @Override
    public void dismiss() {
        try {
            if (null == activityRef || activityRef.get() == null) {
                return;
            }

            Activity activity = activityRef.get();
            // The dismiss is skipped while the Activity is finishing, and also when the dialog is
            // not showing.
            if (activity != null && !activity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
