/*
 * Supplies the bridge method named "makePhoneCall": the static create returns a nested adapter
 * extending IStatefulToXBridge, whose createStatefulMethod builds a new MakePhoneCallMethod. Both
 * methods first call PatchProxy.proxy, and when its result reports isSupported they return that
 * result, cast to the expected type, instead of the default object.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.MakePhoneCallMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_makePhoneCall_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    // The receiver is null because create is static; the registry is carried in the argument
    // array.
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59539);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    // Each call makes a new adapter; nothing here is cached.
    return new MakePhoneCallMethod_xbridge_v3(contextProviderFactory);
  }





  static class MakePhoneCallMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only after super(...) returns, so it is still null while the superclass constructor
     * runs.
     */
    private ContextRegistry contextProviderFactory = null;

    public MakePhoneCallMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59538);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // MakePhoneCallMethod is built without the registry parameter.
      return new MakePhoneCallMethod();
    }
    @Override
    public String getName() {
      return "makePhoneCall";
    }
  }
}
