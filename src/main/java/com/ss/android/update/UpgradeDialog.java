/*
 * Upgrade prompt that, when created, reads the UpdateInfo singleton, shows each non-empty line of
 * its update content as an UpdateLineView, and wires the message and close views. A message click
 * follows one of three paths: the force-update path, a plain dismiss when no update is ready, or
 * installing a downloaded APK or starting a download. actionTaken links the click handlers to the
 * dismiss listener. A dismiss after a recorded action only resets the flag, while any other
 * dismiss clears the model's showing-upgrade-dialog state.
 */
package com.ss.android.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class UpgradeDialog extends Dialog implements UpdateDialogApi {
    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    private UpdateInfo updateModel;
    /**
     * Set by the close click and by the install or download path just before dismiss. The dismiss
     * listener reads it to tell those dismissals from all others, then clears it.
     */
    private boolean actionTaken = false;

    // views
    private TextView messageView;
    private ImageView closeView;
    private LinearLayout lineContainer;

    UpgradeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 67270).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIds.LayoutIds.upgradeDialog);

        Window window = getWindow();
        // getWindow can be null for a dialog without a window, so the window styling is skipped
        // rather than failing.
        if (window != null) {
            window.setBackgroundDrawableResource(ResIds.DrawableIds.dialogBackground);
            window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        messageView = findViewById(ResIds.ViewIds.upgradeMessage);
        closeView = findViewById(ResIds.ViewIds.upgradeClose);
        lineContainer = findViewById(ResIds.ViewIds.upgradeLineContainer);

        setupContent();
    }

    private void setupContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67273).isSupported) {
            return;
        }

        final UpdateInfo model = UpdateInfo.getInstance();
        // Kept in a field because the click and dismiss listeners below read the model later,
        // after this method returns.
        updateModel = model;

        // With no model, the method returns before any listener is attached, so the close and
        // message views then do nothing when tapped.
        if (model == null) {
            return;
        }

        final boolean forceUpdate = model.isForceUpdate();
        final String msg = model.getUpdateContent();

        // One line view per non-empty line of the update content
        if (!TextUtils.isEmpty(msg)) {
            // Splitting "A\n\nB" gives "A", "" and "B"; the empty piece is skipped, so two rows
            // appear.
            if (msg.contains("\n")) {
                String[] lines = msg.split("\n");
                for (String line : lines) {
                    if (!TextUtils.isEmpty(line)) {
                        UpdateLineView lineView = new UpdateLineView(context);
                        lineView.setLineText(line);
                        lineContainer.addView(lineView);
                    }
                }
            } else {
                UpdateLineView lineView = new UpdateLineView(context);
                lineView.setLineText(msg);
                lineContainer.addView(lineView);
            }
        }

        // The message text is shown on a single line
        if (!TextUtils.isEmpty(updateModel.getForceUpdateText()) && forceUpdate) {
            if (updateModel.getForceUpdateText().contains("\n")) {
                String newMessage = updateModel.getForceUpdateText().replace("\n", "");
                messageView.setText(newMessage);
            } else {
                messageView.setText(updateModel.getForceUpdateText());
            }
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 67267).isSupported) {
                    return;
                }

                updateModel.setShowingUpgradeDialog(false);
                // Marking the action makes the dismiss listener skip its own reset, since the
                // showing flag was already cleared here.
                actionTaken = true;
                dismiss();
            }
        });

        messageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 67268).isSupported) {
                    return;
                }

                // forceUpdate was captured when the dialog was built, so later changes in the
                // model do not change which path a click takes.
                if (forceUpdate) {
                    updateModel.handleForceUpdate(getContext());
                    dismiss();
                } else if (!updateModel.isUpdateReady()) {
                    dismiss();
                } else {
                    // Set before dismiss so the dismiss listener treats this as a handled action
                    // and leaves the showing-dialog flag alone.
                    actionTaken = true;
                    updateModel.prepareUpdate();

                    File pkg = updateModel.getDownloadedApk();
                    // An already downloaded APK is installed directly; otherwise a download is
                    // started.
                    if (pkg != null) {
                        updateModel.beforeInstall();
                        updateModel.installApk(context, pkg);
                    } else {
                        updateModel.startDownload();
                    }

                    updateModel.setUpdatePending(false);
                    dismiss();
                }
            }
        });

        OnDismissListener dismissListener = new OnDismissListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 67269).isSupported) {
                    return;
                }

                // The flag is consumed here, so it never carries over to the next time the dialog
                // is shown.
                if (actionTaken) {
                    actionTaken = false;
                } else {
                    updateModel.setShowingUpgradeDialog(false);
                }
            }
        };

        setOnDismissListener(dismissListener);
    }

    @Override
    public void showDialog(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, patchRedirect, false, 67272).isSupported) {
            return;
        }

        // On first display, show triggers onCreate, which assigns updateModel before the next line
        // uses it.
        show();

        updateModel.setShowPending(false);
    }

    @Override
    public boolean isDialogShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67271);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Reports the dialog's own showing state, not the flag kept in the model.
        return isShowing();
    }

}
