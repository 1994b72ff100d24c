/*
 * Bottom dialog with three choices for getting an identity card image: take one with the camera
 * screen, pick one from the album, or cancel. Callers first call showOnUiThread, which stores the
 * side, flow id and callbacks in fields that the click listeners read later, then shows the dialog
 * on the owner Activity's UI thread; onCreate builds the views and window layout. Take and pick
 * record the photo source on CertManager, and all three choices log a click event through
 * reportClick before dismissing or cancelling.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.activities.OCRTakePhotoActivity;
import com.ss.android.bytedcert.callback.PickCallbacks;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.manager.AutoTestManager;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.utils.PhotoPicker;
import com.ss.android.cert.manager.model.log.AuthLogger;
import com.ss.android.cert.manager.permission.PermissionHelper;

import org.json.JSONObject;

public class PickPhotoDialog extends ActivityDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView takePhotoButton;
    private TextView pickButton;
    private TextView cancelButton;
    private String side;
    private String flowId;
    private PickCallbacks.ResultCallback imageCallback;
    private PermissionHelper.PermissionCallback permissionCallback;

    /**
     * getOwnerActivity(), used by the listeners and showOnUiThread, returns this Activity.
     */
    public PickPhotoDialog(Activity activity) {
        super(activity, ResourceIds.StyleRes.dialogTheme);
        this.setOwnerActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 60583).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.initViews();
        this.configureWindow();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60582).isSupported) {
            return;
        }
        this.setContentView(ResourceIds.LayoutRes.pickPhotoDialog);
        // Outside touches and the back key both cancel, which runs the OnCancelListener given to
        // showOnUiThread, the same as the cancel button.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.takePhotoButton = this.findViewById(ResourceIds.IdRes.takePhotoButton);
        this.pickButton = this.findViewById(ResourceIds.IdRes.pickButton);
        this.cancelButton = this.findViewById(ResourceIds.IdRes.cancelButton);
        this.takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 60577).isSupported) {
                    return;
                }
                Log.d("PickPhotoDialog", "onClick: take");
                CertManager.getInstance().photoSource = "take_photo";
                PickPhotoDialog.this.reportClick("take_photo");
                // Request code 1 marks the camera result; the launcher carries the side and flow
                // id stored by showOnUiThread, and the stored permission callback is passed
                // through.
                OCRTakePhotoActivity.launchForResult(PickPhotoDialog.this.getOwnerActivity(), 1, OCRTakePhotoActivity.createLauncher(PickPhotoDialog.this.side, PickPhotoDialog.this.flowId), PickPhotoDialog.this.permissionCallback);
                // dismiss(), not cancel(), so the OnCancelListener does not run for this choice.
                PickPhotoDialog.this.dismiss();
            }
        });
        this.pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 60579).isSupported) {
                    return;
                }
                Log.d("PickPhotoDialog", "onClick: pick");
                CertManager.getInstance().photoSource = "from_album";
                PickPhotoDialog.this.reportClick("from_album");
                // In auto-test mode with both test image paths set, the stored image for this side
                // goes straight to the callback and the album is not opened; side "front" gets the
                // front path and any other side the back path.
                if (AutoTestManager.getInstance().isAutoTest() && !TextUtils.isEmpty(AutoTestManager.getInstance().getFrontImagePath()) && !TextUtils.isEmpty(AutoTestManager.getInstance().getBackImagePath())) {
                    String path = "front".equals(PickPhotoDialog.this.side) ? AutoTestManager.getInstance().getFrontImagePath() : AutoTestManager.getInstance().getBackImagePath();
                    if (PickPhotoDialog.this.imageCallback != null) {
                        // Delivered as a one-element array with end flag 0 and no extra.
                        PickPhotoDialog.this.imageCallback.onPicked(new String[]{path}, 0, null);
                    }
                } else {
                    // Request code 2 marks an album pick; results are forwarded to the stored
                    // callback only if it is non-null when they arrive.
                    PhotoPicker.pick(PickPhotoDialog.this.getOwnerActivity(), 2, CertManager.getInstance().listener, new PickCallbacks.ResultCallback() {
                        @Override
                        public void onPicked(String[] choices, int endFlag, String extra) {
                            if (PatchProxy.proxy(new Object[]{choices, endFlag, extra}, this, changeQuickRedirect, false, 60578).isSupported) {
                                return;
                            }
                            if (PickPhotoDialog.this.imageCallback != null) {
                                PickPhotoDialog.this.imageCallback.onPicked(choices, endFlag, extra);
                            }

                        }
                    });
                }

                // Dismissed right after the pick starts, before any result; the forwarding
                // callback still reads imageCallback from this dialog's fields.
                PickPhotoDialog.this.dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 60580).isSupported) {
                    return;
                }
                Log.d("PickPhotoDialog", "onClick: cancel");
                PickPhotoDialog.this.reportClick("upload_cancel");
                // cancel() rather than dismiss(), so the OnCancelListener runs.
                PickPhotoDialog.this.cancel();
            }
        });
    }

    public void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60586).isSupported) {
            return;
        }
        Window window = this.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and 80 is Gravity.BOTTOM,
            // so the dialog spans the screen width at the bottom.
            window.setLayout(-1, -2);
            window.setGravity(80);
            window.setWindowAnimations(ResourceIds.StyleRes.windowAnimation);
        }

    }

    /**
     * Must run before the user can click, because the listeners read the side, flowId and
     * callbacks stored here. The fields are set on the calling thread; only show() is posted to
     * the UI thread.
     */
    public void showOnUiThread(String side, String flowId, PickCallbacks.ResultCallback callback, PermissionHelper.PermissionCallback permissionCallback, DialogInterface.OnCancelListener onCancelListener) {
        if (PatchProxy.proxy(new Object[]{side, flowId, callback, permissionCallback, onCancelListener}, this, changeQuickRedirect, false, 60587).isSupported) {
            return;
        }
        this.side = side;
        this.flowId = flowId;
        this.imageCallback = callback;
        this.permissionCallback = permissionCallback;
        this.setOnCancelListener(onCancelListener);
        this.getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60581).isSupported) {
                    return;
                }
                PickPhotoDialog.this.show();
            }
        });
    }

    private void reportClick(String button) {
        if (PatchProxy.proxy(new Object[]{button}, this, changeQuickRedirect, false, 60585).isSupported) {
            return;
        }
        JSONObject params = new JSONObject();

        try {
            params.put("button", button);
        } catch (Exception ignored) {
        }

        // When CertManager returns a logger for this flow id the event goes through it; otherwise
        // it goes to AuthLogger directly with only the button parameter.
        EventLogger logger = CertManager.getInstance().getCertModel(this.flowId);
        if (logger == null) {
            AuthLogger.onEvent("id_card_photo_upload_alert_click", params);
        } else {
            logger.logEvent("id_card_photo_upload_alert_click", params);
        }

    }
}
