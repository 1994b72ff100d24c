/*
 * Wraps a PrerenderManagerImpl instance loaded through the TTWebContext loader and forwards
 * prefetch, removal, queue clearing, destroy and client calls to it by reflection. The constructor
 * creates the target; if that fails, target stays null and every method does nothing. Methods come
 * from a static map built in the static initializer from the PrerenderManager interface and the
 * implementation class name. Each method first returns early when PatchProxy reports that a patch
 * handles the call, and reflective errors are logged at debug level and swallowed. Both setClient
 * overloads end in the same reflective call.
 */
package com.bytedance.lynx.webview.impl;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.glue.PrerenderManager;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.DecodeArea;
import com.bytedance.lynx.webview.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class ReflectPrerenderManager implements PrerenderManager {
  private static Map<String, Method> methodCache;
  private Object target = null;

  public ReflectPrerenderManager(Context context) {
    try {
      Class<?> clazz = TTWebContext.getInstance().getLoader()
          .loadClass("com.bytedance.webview.chromium.PrerenderManagerImpl", false);

      // newInstance needs an accessible no-argument constructor; any failure is caught below and
      // only logged, leaving target null.
      this.target = clazz.newInstance();
    } catch (Exception e) {
      LogUtils.debug("TT_WEBVIEW", "get PrerenderManager failure");
    }
  }

  @Override
  public void prefetchToMemory(String url, int expirationThreshold) {
    if (PatchProxy
        .proxy(new Object[]{url, expirationThreshold}, this, changeQuickRedirect, false,
            44523)
        .isSupported) {
      return;
    }
    // If the map has no entry for this name, method is null and the call is skipped without any
    // log.
    Method method = methodCache.get("prefetchToMemory");
    if (this.target != null && method != null) {
      try {
        // The int is boxed to Integer for invoke, so the target's parameter must accept an int or
        // Integer.
        method.invoke(target, url, expirationThreshold);
      } catch (Exception exception) {
        LogUtils.debug("TT_WEBVIEW", "PrerenderManager.prefetchToMemory error");
      }
    }
  }

  @Override
  public void removePrefetchToMemory(String url) {
    if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 44520)
        .isSupported) {
      return;
    }
    Method method = methodCache.get("removePrefetchToMemory");
    if (this.target != null && method != null) {
      try {
        method.invoke(target, url);
      } catch (Exception exception) {
        LogUtils.debug("TT_WEBVIEW", "PrerenderManager.removePrefetchToMemory error");
      }
    }
  }

  @Override
  public void clearQueuedPrefetchToMemory() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44524)
        .isSupported) {
      return;
    }
    Method method = methodCache.get("clearQueuedPrefetchToMemory");
    if (this.target != null && method != null) {
      try {
        method.invoke(target);
      } catch (Exception exception) {
        LogUtils.debug("TT_WEBVIEW", "PrerenderManager.clearQueuedPrefetchToMemory error");
      }
    }
  }

  @Override
  public void destroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44522)
        .isSupported) {
      return;
    }
    // target is not cleared afterwards, so later calls still forward to the same instance.
    Method method = methodCache.get("destroy");
    if (this.target != null && method != null) {
      try {
        method.invoke(target);
      } catch (Exception exception) {
        LogUtils.debug("TT_WEBVIEW", "PrerenderManager.destroy error");
      }
    }
  }

  @Override
  public void setClient(PrerenderManager.Client client) {
    if (PatchProxy.proxy(new Object[]{client}, this, changeQuickRedirect, false, 44521)
        .isSupported) {
      return;
    }

    // Casting to Object selects the other overload instead of calling this method again.
    setClient((Object)client);
  }

  @Override
  public void setClient(Object client) {
    if (PatchProxy.proxy(new Object[]{client}, this, changeQuickRedirect, false, 44525)
            .isSupported) {
      return;
    }
    Method method = methodCache.get("setClient");
    if ((this.target != null) && (method != null)) {
      try {
        // client is passed as is; if the target's parameter type does not accept it, invoke throws
        // and the error is logged.
        method.invoke(target, client);
      } catch (Exception e) {
        LogUtils.debug("TT_WEBVIEW", "PrerenderManager.setClient error");
      }
    }
  }

  static {
    methodCache = DecodeArea.collectMethods(PrerenderManager.class,
        "com.bytedance.webview.chromium.PrerenderManagerImpl");
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
