/*
 * Maps a loaded library path back to its dynamic app and reports the load outcome. It posts a load
 * event with state 10 for success or 11 for failure on the event bus and, on failure, marks the
 * app as failed with the package manager.
 */
package com.bytedance.flutter.dynamicart.state;

import android.text.TextUtils;

import com.bytedance.flutter.dynamicart.DynamicPackageManager;
import com.bytedance.flutter.dynamicart.log.DynamicLogger;
import com.bytedance.flutter.dynamicart.storage.DynamicDirectory;
import com.bytedance.flutter.dynamicart.manage.DynamicApp;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DynamicPackageLoadStateNotifier {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void loadDynamicPackageState(String soPath, boolean isSuccess) {
    if (PatchProxy.proxy(new Object[]{soPath, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null,
        changeQuickRedirect, true, 9101).isSupported) {
      return;
    }
    DynamicLogger.log("loadDynamicPackageState", soPath + " isSuccess: " + isSuccess);
    // An empty path is still logged but produces no event.
    if (TextUtils.isEmpty(soPath)) {
      return;
    }
    DynamicApp dynamicApp = getKernelAppByPath(soPath);
    // Paths outside the root or without an underscore give no app, so nothing is posted or marked.
    if (dynamicApp != null) {
      // state code: 10 when loaded, 11 when loading failed
      DynamicPackageLoadEvent event = DynamicPackageLoadEvent.create(dynamicApp,
          isSuccess ? 10 : 11);
      EventBus.getInstance().post(event);
      if (!isSuccess) {
        DynamicPackageManager.markLoadFailed(dynamicApp.getName());
      }
    }
  }

  public static DynamicApp getKernelAppByPath(String soPath) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{soPath}, null, changeQuickRedirect, true, 9102);
    if (result.isSupported) {
      return (DynamicApp) result.result;
    }
    if (TextUtils.isEmpty(soPath)) {
      return null;
    }
    String rootPath = DynamicDirectory.getRootPath();
    if (!soPath.contains(rootPath)) {
      return null;
    }
    // Skips the root path plus one separator character; root /data/dyn and path
    // /data/dyn/foo_bar_3.so give fileName foo_bar_3.so and appName foo_bar, the text before the
    // last underscore.
    String fileName = soPath.substring(rootPath.length() + 1);
    if (TextUtils.isEmpty(fileName) || !fileName.contains("_")) {
      return null;
    }
    String appName = fileName.substring(0, fileName.lastIndexOf("_"));
    return DynamicPackageManager.getApp(appName);
  }
}
