/*
 * Returns a new PreloadResourceHandler as a registry.core IDLXBridgeMethod, unless PatchProxy
 * reports a supported result, which is returned instead.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.preloadv2.bridge.PreloadResourceHandler;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

public class xbridge3_Creator_bullet_preloadResource {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59606);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // A separate handler is built on each call, and nothing is shared between the returned objects
    // here.
    return new PreloadResourceHandler();
  }
}
