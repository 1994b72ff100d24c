/*
 * Supplies a new SendEventMethod through the ies.xbridge IDLXBridgeMethod interface. If PatchProxy
 * reports a supported result, that result is returned instead.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xbridge.IDLXBridgeMethod;
import com.bytedance.ies.xbridge.event.method.SendEventMethod;

public class xbridge2_Creator_x_publishEvent {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // create takes no parameters, so the proxy gets an empty argument array.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59600);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    return new SendEventMethod();
  }
}
