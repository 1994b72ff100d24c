/*
 * Lazily created singleton that forwards each download request to whatever IDynamicDownloader the
 * VesselDynamic adapter returns at call time.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DynamicDownloadManager {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final static String TAG = "vessel-" + DynamicDownloadManager.class.getSimpleName();
    private static volatile DynamicDownloadManager INSTANCE;


  /**
   * Double-checked locking: the volatile INSTANCE lets the unlocked first check see a fully built
   * object, and the second check inside the lock stops two threads from both constructing one. A
   * supported PatchProxy result is returned instead, cast to this type.
   */
  public static DynamicDownloadManager getInstance() {
    PatchProxyResult proxy =
        PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22890);
    if (proxy.isSupported) {
      return (DynamicDownloadManager) proxy.result;
    }
    if (null == INSTANCE) {
      synchronized (DynamicDownloadManager.class) {
        if (null == INSTANCE) {
          INSTANCE = new DynamicDownloadManager();
        }
      }
    }
    return INSTANCE;
    }

    private DynamicDownloadManager() {
    }

    public void download(DynamicDownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{downloadModel}, this, changeQuickRedirect, false, 22889).isSupported) {
            return;
        }
        // The downloader is looked up on every call and not cached, so the adapter's current
        // downloader handles each request.
        VesselDynamic.getAdapter().getDynamicDownloader().downloadBundle(downloadModel);
    }




}
