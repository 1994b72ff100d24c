/*
 * Concrete update dialog that fills the base dialog's views from the UpdateInfo singleton and
 * wires up its buttons. setupViews runs from onCreate and again when a polled download finishes.
 * It works out the forced, downloaded and ready-to-install cases, then builds the change-log rows,
 * title, subtitle, message, auto-upgrade checkbox and permission toggle. The icon acts as skip and
 * the title as the upgrade button; both set isUpgradeStarted, so the dismiss callback records a
 * skip only when the dialog closes some other way. showUpdate shows the dialog, saves the show
 * time in private preferences and reports the show to UpdateInfo.
 */
package com.ss.android.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class UpdateDialog extends BaseAnimatedUpdateDialog implements AnimatedUpdateDialogApi {
  public static ChangeQuickRedirect patchRedirect;

  private SharedPreferences prefs;

  /**
   * Reset on every setupViews; if it is still false at dismiss, the dismissal counts as a skip.
   */
  private boolean isUpgradeStarted = false;

  UpdateDialog(Context context, boolean isForceUpdate) {
    super(context, isForceUpdate);
    initPreferences(context);
  }

  private void initPreferences(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 67308).isSupported) {
      return;
    }
    // Private preferences file that holds last_show_timestamp, which showUpdate writes.
    prefs = context.getSharedPreferences("upgrade_dialog.prefs", Context.MODE_PRIVATE);
  }

  @Override
  public void onCreate(Bundle bundle) {
    if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 67305).isSupported) {
      return;
    }
    super.onCreate(bundle);
    // Must follow super.onCreate, which looks up the views that this method fills.
    setupViews();
  }

  /**
   * Used by the auto-upgrade checkbox; the selected state is the checkbox value that
   * applyAutoUpgradeSetting reads later.
   */
  private final View.OnClickListener toggleClickListener = new View.OnClickListener() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onClick(View v) {
      if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 67304).isSupported) {
        return;
      }
      v.setSelected(!v.isSelected());
    }
  };

  @Override
  void setupViews() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67309).isSupported) {
      return;
    }
    super.setupViews();

    // When UpdateInfo has no instance, only the base animation and dismiss listener are set up,
    // and the buttons get no click handlers.
    final UpdateInfo info = UpdateInfo.getInstance();
    this.updateInfo = info;
    if (info == null) return;
    isUpgradeStarted = false;

    // forceUpdate needs both the mandatory flag and the constructor flag. readyToInstall means a
    // downloaded file exists, while downloaded comes from isReadyToInstall, and the two drive
    // different branches below.
    final boolean forceUpdate = info.isMandatory() && isForceUpdate;
    final boolean readyToInstall = info.getDownloadedFile() != null;
    final boolean downloaded = updateInfo.isReadyToInstall();

    String changeLog = info.getChangeLog();
    String message = info.getDefaultMessage();
    String titleOverride = info.getTitleOverride();

    // Without a downloaded file, the default message replaces the change log. Multi-line text
    // becomes one row per non-empty line, so "a\n\nb" gives two rows.
    if (!readyToInstall) changeLog = message;
    if (!TextUtils.isEmpty(changeLog)) {
      if (!changeLog.contains("\n")) {
        UpdateLineView lineTv = new UpdateLineView(context);
        lineTv.setLineText(changeLog);
        changeLogContainer.addView(lineTv);
      } else {
        String[] lines = changeLog.split("\n");
        for (String text : lines) {
          if (TextUtils.isEmpty(text)) continue;
          UpdateLineView lineTv = new UpdateLineView(context);
          lineTv.setLineText(text);
          changeLogContainer.addView(lineTv);
        }
      }
    }

    String title = updateInfo.getTitle();
    // The configured title is used only when downloaded is true, with newlines removed, so
    // "New\nVersion" shows as "NewVersion". Otherwise a forced dialog gets install_now or
    // update_now, and an optional one keeps the layout's text. A non-empty override wins in every
    // case.
    if (!TextUtils.isEmpty(title) && downloaded) {
      if (!title.contains("\n")) {
        this.titleText.setText(title);
      } else {
        String formatTitle = title.replace("\n", "");
        this.titleText.setText(formatTitle);
      }
    } else if (forceUpdate) {
      this.titleText.setText(readyToInstall ? ResIds.StringIds.install_now : ResIds.StringIds.update_now);
    }
    if (!TextUtils.isEmpty(titleOverride)) {
      this.titleText.setText(titleOverride);
    }


    String subtitle = updateInfo.getSubtitleText();
    // An empty subtitle is made INVISIBLE rather than GONE, so it still takes up its layout space.
    if (!TextUtils.isEmpty(subtitle)) {
      this.subtitleText.setText(subtitle);
      UIUtils.setViewVisibility(this.subtitleText, View.VISIBLE);
    } else {
      UIUtils.setViewVisibility(this.subtitleText, View.INVISIBLE);
    }

    String text = updateInfo.getMessage();
    if (!TextUtils.isEmpty(text)) {
      messageText.setText(text);
    } else if (updateInfo.isMandatory()) {
      messageText.setText(ResIds.StringIds.force_update_message);
    } else {
      messageText.setText(ResIds.StringIds.update_message);
    }
    // The checkbox is set up only for an optional update with nothing downloaded. Its initial
    // state mirrors isAutoUpgradeChecked, and it is shown only when a hint exists.
    if (!forceUpdate && !readyToInstall) {
      info.prepareAutoUpgradeCheck();
      if (info.isAutoUpgradeChecked()) {
        autoUpgradeCheckbox.setSelected(true);
      } else {
        autoUpgradeCheckbox.setSelected(false);
      }
      if (info.hasAutoUpgradeHint()) {
        autoUpgradeHint.setText(info.getAutoUpgradeHint());
        UIUtils.setViewVisibility(autoUpgradeCheckbox, View.VISIBLE);
      } else {
        UIUtils.setViewVisibility(autoUpgradeCheckbox, View.GONE);
      }
      autoUpgradeCheckbox.setOnClickListener(toggleClickListener);
    }
    if (permissionView != null) {
      // The permission toggle appears only when the auto-upgrade checkbox is not visible and
      // PermissionConfig asks for it. It starts selected when permission is not yet granted, and
      // the title click later reads this state.
      if (autoUpgradeCheckbox.getVisibility() != View.VISIBLE && PermissionConfig.getInstance().shouldShowPermission()) {
        permissionView.setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 67300).isSupported) {
              return;
            }
            v.setSelected(!v.isSelected());
          }
        });
        permissionView.setVisibility(View.VISIBLE);
        if (PermissionConfig.getInstance().isPermissionGranted()) {
          permissionView.setSelected(false);
        } else {
          permissionView.setSelected(true);
        }

        // set permission hint
        String permissionHint = PermissionConfig.getInstance().getPermissionHint();
        if (permissionText != null && !TextUtils.isEmpty(permissionHint)) {
          permissionText.setText(permissionHint);
        }
      } else {
        permissionView.setVisibility(View.GONE);
        permissionView.setSelected(false);
      }
    }

    // Click skip
    iconView.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[] { v }, this, patchRedirect, false, 67301).isSupported) {
          return;
        }
        // A forced dialog hands skipping to the configured force-update skip handler when the
        // service is registered; an optional one just counts the click.
        if (forceUpdate) {
          IUpdateConfig updateConfig = com.bytedance.news.common.service.manager.ServiceManager.getService(IUpdateConfig.class);
          if (updateConfig != null) {
            updateConfig.getUpdateConfig().getForceUpdateSkipHandler().onSkip(getContext());
          }
        } else {
          UpdateStatsManager.getInstance().recordSkipClick();
        }
        // Uses the same condition as the checkbox setup, so the checkbox state is applied only
        // when the checkbox was configured.
        if (!forceUpdate && !readyToInstall) {
          applyAutoUpgradeSetting(info);
        }
        if (permissionView != null && permissionView.getVisibility() == View.VISIBLE) {
          EventLogger.logEvent(8, null, EventLogger.EventParamsBuilder.create().addParam("permission_status", String.valueOf(PermissionConfig.getInstance().getPermissionStatusCode())).build());
        }
        // Set before startExitAnimation dismisses the dialog, so the dismiss callback does not
        // record this skip a second time.
        isUpgradeStarted = true;
        info.recordUserSkip(isForceUpdate);
        startExitAnimation();
      }
    });

    // Click update
    titleText.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 67302).isSupported) {
          return;
        }
        // When downloaded is true, the click installs at once and skips the permission logging and
        // the download path.
        if (downloaded) {
          updateInfo.installUpdate(getContext());
          isUpgradeStarted = true;
          startExitAnimation();
          return;
        }
        if (permissionView != null && permissionView.getVisibility() == View.VISIBLE) {
          PermissionConfig.getInstance().setPermissionChecked(permissionView.isSelected());
          // Event 7 reports the toggle as 1 when selected and 2 when not.
          EventLogger.logEvent(7, null, EventLogger.EventParamsBuilder.create().addParam("permission_status", String.valueOf(permissionView.isSelected() ? 1 : 2)).build());
        }
        // If an upgrade cannot start, the dialog just closes; isUpgradeStarted stays false, so the
        // dismissal is recorded as a skip.
        if (!updateInfo.canStartUpgrade()) {
          startExitAnimation();
          return;
        }
        isUpgrading = true;
        updateInfo.startUpgrade();
        File newFile = updateInfo.getDownloadedFile();
        // An existing downloaded file is installed directly. Otherwise a download is prepared, and
        // a forced dialog stays open, starts ProgressPollThread and shows 0% at once through
        // updateProgress(0, 100).
        if (newFile != null) {
          updateInfo.cleanupDownload();
          updateInfo.installFromFile(context, newFile);
        } else {
          updateInfo.prepareDownload();
          if (forceUpdate) {
            new ProgressPollThread().start();
            updateProgress(0, 100);
          }
        }
        isUpgradeStarted = true;
        info.recordUserUpgrade(isForceUpdate);
        if (!forceUpdate && !readyToInstall) {
          applyAutoUpgradeSetting(info);
        }
        // Only optional updates close here, with a toast and a stats record; a forced dialog stays
        // up to show the download progress.
        if (!forceUpdate) {
          UIUtils.displayToast(context, ResIds.StringIds.update_started_toast);
          UpdateStatsManager.getInstance().recordUpgradeClick();
          startExitAnimation();
        }
      }
    });

    // Runs after the base listener has stopped the animation, and records a skip for any dismissal
    // that neither button handled.
    setDismissCallback(new DialogInterface.OnDismissListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 67303).isSupported) {
          return;
        }
        if (!isUpgradeStarted) {
          updateInfo.recordUserSkip(isForceUpdate);
        }
      }
    });
  }

  /**
   * Writes the checkbox state back to UpdateInfo: selected enables auto-upgrade and unselected
   * disables it. A null info is ignored.
   */
  private void applyAutoUpgradeSetting(UpdateInfo info) {
    if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 67307).isSupported) {
      return;
    }
    if (info == null) return;
    if (autoUpgradeCheckbox.isSelected()) {
      info.enableAutoUpgrade();
    } else {
      info.disableAutoUpgrade();
    }
  }

  @Override
  public void showUpdate() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67310).isSupported) {
      return;
    }
    // show() runs onCreate on first display, and that is where setupViews assigns updateInfo, so
    // it must come before recordDialogShown.
    show();
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("last_show_timestamp", System.currentTimeMillis());
      editor.apply();
    }
    updateInfo.recordDialogShown(isForceUpdate);
  }

  @Override
  public boolean isDialogShowing() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67311);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }
    return isShowing();
  }
}
