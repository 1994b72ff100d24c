/*
 * Returns a new UnsubscribeEventMethod as an ies.xbridge IDLXBridgeMethod, unless PatchProxy
 * reports a supported result first.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xbridge.IDLXBridgeMethod;
import com.bytedance.ies.xbridge.event.method.UnsubscribeEventMethod;

public class xbridge2_Creator_x_unsubscribeEvent {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // With no parameters to forward, the proxy gets an empty array and a null receiver, like the
    // other static creators.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59602);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    return new UnsubscribeEventMethod();
  }
}
