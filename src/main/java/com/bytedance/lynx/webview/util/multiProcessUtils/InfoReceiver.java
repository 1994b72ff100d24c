/*
 * Handles broadcasts that carry an "info" string extra. It logs the value, then stops if
 * ProcessUtils.shouldIgnore says this context should not react. "load_finished" tells the load
 * manager that loading ended and signals DecompressHelper of success. "config_loaded" posts a task
 * through TTWebContext that refreshes SettingsManager data. Any other value is only logged.
 */
package com.bytedance.lynx.webview.util.multiProcessUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.internal.DecompressHelper;
import com.bytedance.lynx.webview.internal.SettingsManager;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.LogUtil;
import com.bytedance.lynx.webview.util.ProcessUtils;

public class InfoReceiver extends BroadcastReceiver {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 19597).isSupported) {
      return;
    }
    // getExtras() is used without a null check, so the intent must carry extras. A missing "info"
    // key gives "", which matches no branch.
    String info = intent.getExtras().getString("info", "");
    LogUtil.log("Broadcast receive: " + info);
    // The log line above runs before this check, so ignored broadcasts still appear in the log.
    if (ProcessUtils.shouldIgnore(context)) {
      return;
    }
    if ("load_finished".equals(info)) {
      // The load manager is notified first, so the md5 logged next is read after onLoadFinished
      // has run.
      TTWebContext.getInstance().getLoadManager().onLoadFinished();
      LogUtil.log("decompress successful md5:" + TTWebContext.getInstance().getLoadManager().getMd5());
      DecompressHelper.onDecompressSuccess();
    } else if ("config_loaded".equals(info)) {
      // The settings refresh is handed to TTWebContext.post instead of running inside onReceive;
      // the PatchProxy check inside run can replace it.
      TTWebContext.post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19596).isSupported) {
            return;
          }
          LogUtil.log("start to refresh Data");
          SettingsManager.getInstance().refreshData();
          LogUtil.log("process feature:" + SettingsManager.getInstance().getSetting("process_feature"));
        }
      });
    }
  }
}
