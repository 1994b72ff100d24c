/*
 * Supplies a SubscribeEventMethod as an ies.xbridge IDLXBridgeMethod. A PatchProxy result that
 * reports isSupported is returned in its place.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xbridge.IDLXBridgeMethod;
import com.bytedance.ies.xbridge.event.method.SubscribeEventMethod;

public class xbridge2_Creator_x_subscribeEvent {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59601);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // Each call without a supported proxy result yields a separate instance, and none is cached.
    return new SubscribeEventMethod();
  }
}
