/*
 * Returns a new ClearPreloadCacheHandler typed as the registry.core IDLXBridgeMethod. A PatchProxy
 * result that reports isSupported is returned instead.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.preloadv2.bridge.ClearPreloadCacheHandler;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

public class xbridge3_Creator_bullet_clearPreloadCache {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59604);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // Reached only when the proxy declines, and builds a new handler on every such call with no
    // arguments.
    return new ClearPreloadCacheHandler();
  }
}
