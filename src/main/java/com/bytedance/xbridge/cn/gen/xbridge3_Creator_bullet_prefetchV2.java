/*
 * Creates the PrefetchBridgeMethodImpl for "bullet_prefetchV2" as a registry.core
 * IDLXBridgeMethod. A supported PatchProxy result takes its place.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.prefetchv2.bridge.PrefetchBridgeMethodImpl;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

public class xbridge3_Creator_bullet_prefetchV2 {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // The proxy gets an empty argument array and a null receiver, since this static factory takes
    // no input.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59605);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    return new PrefetchBridgeMethodImpl();
  }
}
