/*
 * A static factory whose only state is the changeQuickRedirect field. create passes that field to
 * PatchProxy on every call, before it constructs a handler.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;
import com.bytedance.sdk.xbridge.cn.system.AllowCaptureScreenHandler;

/**
 * Returns the registry.core IDLXBridgeMethod. A supported redirect result replaces the new
 * AllowCaptureScreenHandler.
 */
public class xbridge3_Creator_x_allowCaptureScreen {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // Empty arguments and a null receiver, as in the other static creators. A supported result
    // must cast to IDLXBridgeMethod.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59611);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // This point is reached only when the proxy declines, and each such call makes a new handler.
    return new AllowCaptureScreenHandler();
  }
}
