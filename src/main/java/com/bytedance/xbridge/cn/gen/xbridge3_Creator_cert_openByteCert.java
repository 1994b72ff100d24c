/*
 * Supplies an OpenByteCertMethod as the registry.core IDLXBridgeMethod for "cert_openByteCert". A
 * PatchProxy result that reports isSupported replaces it.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;
import com.ss.android.cert.manager.bridge.OpenByteCertMethod;

public class xbridge3_Creator_cert_openByteCert {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // A supported result must implement IDLXBridgeMethod, or the cast on the next line throws
    // ClassCastException.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59607);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    return new OpenByteCertMethod();
  }
}
