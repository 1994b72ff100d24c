/*
 * Creates the annie redirectTo bridge method. create first lets PatchProxy supply a replacement
 * result, cast to IDLXBridgeMethod, and otherwise returns a RedirectToMethodImpl.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.annie.pro.bridge.RedirectToMethodImpl;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

/**
 * Returns the registry.core IDLXBridgeMethod. It builds a RedirectToMethodImpl unless the redirect
 * supplies a result.
 */
public class xbridge3_Creator_annie_redirectTo {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59653);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    // Reached whenever no patch is supported; each call builds a new instance.
    return new RedirectToMethodImpl();
  }
}
