/*
 * Registers the bridge method named "open" through a static create factory and a nested
 * IStatefulToXBridge adapter. The adapter's createStatefulMethod returns an OpenJsbMethod built
 * from the registry it receives, so the delegate gets that same context. Before either default
 * object is made, PatchProxy.proxy is consulted, and a result with isSupported set is returned in
 * its place.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.OpenJsbMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_open_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59543);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    // The registry passed to create is forwarded to super and also kept in the adapter's field.
    return new OpenMethod_xbridge_v3(contextProviderFactory);
  }





  static class OpenMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public OpenMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59542);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // Uses the method parameter, which shadows the field of the same name.
      return new OpenJsbMethod(contextProviderFactory);
    }
    @Override
    public String getName() {
      return "open";
    }
  }
}
