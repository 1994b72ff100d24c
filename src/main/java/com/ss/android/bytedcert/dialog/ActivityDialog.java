/*
 * Base dialog that keeps the Activity it was built with and skips show() once that Activity is
 * finishing, so a late show call does not attach a dialog to a closing screen. Subclasses reach
 * the Activity through the protected field.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 防止Activity finish后再show时，Dialog悬浮在已finish的Activity上
 */
public class ActivityDialog extends AppCompatDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;

    public ActivityDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Returns the PatchProxy result when one is supported; otherwise true while the Activity is
     * not finishing.
     */
    public boolean isActivityAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60588);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !this.activity.isFinishing();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60589).isSupported) return;
        if (!this.isActivityAlive()) return;
        super.show();
    }
}
