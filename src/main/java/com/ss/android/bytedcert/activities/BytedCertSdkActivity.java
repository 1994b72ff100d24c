/*
 * Base activity that gives subclasses a permission launcher and one managed dialog.
 * launchForResult asks PermissionHelper for the provider's permissions, passes the outcome to the
 * caller's callback, and starts the provider's intent when needJump is set. The dialog field holds
 * one dialog at a time: showDialog dismisses the old one before it builds a new one. It prefers
 * the adapter from CertConfigManager and falls back to LoadingPresenter. Showing and dismissing
 * both run on the UI thread.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.dialog.LoadingPresenter;
import com.ss.android.bytedcert.utils.FileNameUtils;
import com.ss.android.cert.manager.CertConfigManager;
import com.ss.android.cert.manager.adapter.CertParams;
import com.ss.android.cert.manager.adapter.CertUiFactory;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.permission.PermissionHelper;
import com.ss.android.cert.manager.permission.PermissionRequestBuilder;

import java.util.HashMap;

public abstract class BytedCertSdkActivity extends AppCompatActivity {
    /**
     * Stays null until the first showDialog, and each later showDialog replaces it.
     */
    private CertParams dialog = null;

    public static void launch(Context context, PermissionIntentProvider provider, PermissionHelper.PermissionCallback callback) {
        // A request code of -1 makes startActivityForResult act like startActivity, so no result
        // comes back.
        launchForResult(context, -1, provider, callback);
    }
    public static void launchForResult(Context context, final int requestCode, final PermissionIntentProvider provider, PermissionHelper.PermissionCallback callback) {
        // With a null context the caller hears "not granted, no jump" with a null map. A null
        // provider returns silently and the callback is never called.
        if (context == null) {
            if (callback != null) {
                callback.onRequest(false, false, null);
            }
            return;
        }

        if (provider == null) {
            return;
        }

        final PermissionHelper.PermissionCallback callback1 = callback;
        PermissionRequestBuilder builder = new PermissionRequestBuilder();
        final Context context1 = context;
        PermissionHelper.requestPermissions(context, builder
                .setPermissions(provider.getPermissionEntities(context))
                .setCallback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onRequest(boolean granted, boolean needJump, HashMap<String, PermissionEntity> permissions) {
                        // The caller's callback always runs before any jump, whether or not
                        // permission was granted. granted only reaches the intent through
                        // createIntent.
                        if (callback1 != null) {
                            callback1.onRequest(granted, needJump, permissions);
                        }
                        if (needJump) {
                            Intent intent = provider.createIntent(context1, granted);
                            // An Activity context uses startActivityForResult so that requestCode
                            // reaches its onActivityResult. Any other context needs
                            // FLAG_ACTIVITY_NEW_TASK to start an activity, and setFlags replaces
                            // any flags the provider already set.
                            if (context1 instanceof Activity) {
                                ((Activity) context1).startActivityForResult(intent, requestCode);
                            } else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context1.startActivity(intent);
                            }
                        }
                    }
                }));
    }

    /**
     * isDestroyed exists only from API 17, so below that level only isFinishing is checked.
     */
    public boolean isFinishedOrDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return true;
        }
        return isFinishing();
    }

    public void showDefaultErrorMessage() {
        showDialog(getString(ResourceIds.StringIds.default_dialog_message), false);
    }

    public void showDialog(final String message, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog can't be attached to an activity that is finishing or destroyed, so the
                // request is dropped.
                if (isFinishedOrDestroyed()) {
                    return;
                }

                try {
                    // The previous dialog is dismissed before its reference is overwritten, so at
                    // most one stays on screen.
                    if (dialog != null) {
                        FileNameUtils.dismiss(dialog);
                    }
                    CertUiFactory adapter = CertConfigManager.getInstance().getAdapter();
                    // The adapter's dialog gets only the message, so cancelable takes effect only
                    // in the LoadingPresenter fallback.
                    if (adapter != null) {
                        dialog = adapter.createDialog(BytedCertSdkActivity.this, message);
                    } else {
                        dialog = LoadingPresenter.createWithTitleAndCancelable(BytedCertSdkActivity.this, message, cancelable);
                    }
                    FileNameUtils.show(dialog);
                } catch (Exception exception) {
                    // Failures are only printed, and the caller gets no sign that the dialog did
                    // not appear.
                    exception.printStackTrace();
                }
            }
        });
    }

    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is not cleared here, so a later showDialog dismisses this same dialog
                // again before it replaces it.
                FileNameUtils.dismiss(dialog);
            }
        });
    }

    /**
     * Supplies the permissions to request and the intent to start when the helper reports
     * needJump. alreadyGranted receives the helper's granted flag.
     */
    public interface PermissionIntentProvider {
        HashMap<String, PermissionEntity> getPermissionEntities(Context context);
        Intent createIntent(Context context, boolean alreadyGranted);
    }
}
