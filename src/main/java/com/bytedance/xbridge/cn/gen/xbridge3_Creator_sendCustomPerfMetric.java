/*
 * Returns a new CustomPerfMetricHandler as the registry.core IDLXBridgeMethod for
 * "sendCustomPerfMetric", unless PatchProxy reports a supported result.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.perfmetric.CustomPerfMetricHandler;
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;

public class xbridge3_Creator_sendCustomPerfMetric {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static IDLXBridgeMethod create(
      ) {
    // There are no parameters to forward, so the proxy receives an empty array, a null receiver
    // and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 59609);
    if (result.isSupported) {
      return (IDLXBridgeMethod) result.result;
    }
    return new CustomPerfMetricHandler();
  }
}
