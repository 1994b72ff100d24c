/*
 * Implements the push service's downloader setter: unless PatchProxy reports isSupported, it
 * passes the given AsyncImageDownloader on to the image download helper of the NotificationSupport
 * singleton.
 */
package com.bytedance.notification.supporter;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;
import com.bytedance.android.service.manager.push.notification.IPushNotificationService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PushNotificationService implements IPushNotificationService {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void setAsyncImageDownloader(AsyncImageDownloader target) {
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 20078).isSupported) {
      return;
    }
    NotificationSupport.getInstance().getImageDownloadHelper().setAsyncImageDownloader(target);
  }
}
