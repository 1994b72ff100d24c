/*
 * Builds the x.defaultTest bridge method through a static, parameterless call; the shared redirect
 * hook is read before construction, and no result is stored for later calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.methods.DefaultTestMethodImpl;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

/**
 * x.defaultTest: returns the registry.core IDLXBridgeMethod. A supported redirect result replaces the new
 * DefaultTestMethodImpl.
 */
public class xbridge3_Creator_x_defaultTest {

  /**
   * Assignable from outside because it is public and non-final; its value at call time is what
   * create passes on.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59618);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // No caching: every fallback call constructs a new DefaultTestMethodImpl.
    return new DefaultTestMethodImpl();
  }
}
