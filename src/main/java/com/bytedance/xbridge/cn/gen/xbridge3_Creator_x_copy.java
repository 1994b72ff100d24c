/*
 * Offers the x.copy bridge method from one static call that asks the redirect hook first and
 * otherwise constructs its own handler, keeping nothing between calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.clipboard.CopyHandler;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

/**
 * x.copy: returns the registry.core IDLXBridgeMethod. A supported redirect result replaces the new
 * CopyHandler.
 */
public class xbridge3_Creator_x_copy {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59617);
    if (result.isSupported) {
      // A redirect value of the wrong type fails here with ClassCastException; null is passed
      // through as null.
      return (IDLXBridgeMethod) result.result;
    }
    // Each unredirected call returns a brand-new CopyHandler.
    return new CopyHandler();
  }
}
