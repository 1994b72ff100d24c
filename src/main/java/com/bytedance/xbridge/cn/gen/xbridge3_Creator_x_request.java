/*
 * Builds the x.request bridge method from a stateless static entry point, consulting the redirect
 * hook first and constructing directly only when it is unsupported.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.network.RequestHandler;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

/**
 * x.request: returns the registry.core IDLXBridgeMethod. A supported redirect result replaces the new
 * RequestHandler.
 */
public class xbridge3_Creator_x_request {

  /**
   * Public and non-final, so it may be assigned from outside this class; create reads it each
   * call.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59642);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // Each unredirected call returns a new RequestHandler.
    return new RequestHandler();
  }
}
