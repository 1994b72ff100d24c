/*
 * A static factory whose only state is the changeQuickRedirect field. create hands that field to
 * PatchProxy on every call, before building anything.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;
import com.bytedance.sdk.xbridge.cn.system.AddShortcutHandler;

/**
 * Returns the registry.core IDLXBridgeMethod. A supported redirect result replaces the new
 * AddShortcutHandler.
 */
public class xbridge3_Creator_x_addShortcut {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // The cast that follows throws ClassCastException if a supported result is not an
    // IDLXBridgeMethod.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59610);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // Each call that falls through builds a new handler with no arguments.
    return new AddShortcutHandler();
  }
}
