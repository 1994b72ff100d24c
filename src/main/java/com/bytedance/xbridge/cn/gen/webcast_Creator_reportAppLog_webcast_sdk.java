/*
 * Exposes the "reportAppLog" bridge method through a stateless adapter named
 * SendLogMethodNew_xbridge_v3, which extends IStatelessToXBridge. create returns that adapter, and
 * its createStatelessMethod returns a new ReportEventDelegateMethod. The adapter, the delegate and
 * the exposed method all have different names, so only these lines link them. PatchProxy.proxy is
 * consulted first in both methods.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ReportEventDelegateMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_reportAppLog_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59559);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new SendLogMethodNew_xbridge_v3(contextProviderFactory);
  }





  static class SendLogMethodNew_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public SendLogMethodNew_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry contextProviderFactory) {
      // Receiver this and flag false for the instance call; a supported result is cast to
      // StatelessBridgeMethod.
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59558);
      if (patchProxyUntilBridge.isSupported) {
        return (StatelessBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // The delegate is built without the registry parameter.
      return new ReportEventDelegateMethod();
    }
    @Override
    public String getName() {
      return "reportAppLog";
    }
  }
}
