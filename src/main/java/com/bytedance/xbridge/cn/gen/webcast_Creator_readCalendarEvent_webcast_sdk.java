/*
 * Supplies the "readCalendarEvent" bridge method. The static create wraps the registry in
 * ReadCalendarEventMethod_xbridge_v3, an IStatefulToXBridge adapter, and that adapter's
 * createStatefulMethod returns a ReadCalendarMethod constructed from the registry it is given. In
 * both methods PatchProxy.proxy runs first, and its result is returned instead when isSupported is
 * set.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.calendar.ReadCalendarMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_readCalendarEvent_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    // The argument array holds only the registry, the sole parameter of create.
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59553);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new ReadCalendarEventMethod_xbridge_v3(contextProviderFactory);
  }





  static class ReadCalendarEventMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public ReadCalendarEventMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      // Assigned after super(...) completes, so code run by the superclass constructor sees null
      // here.
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59552);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // The exposed name ends in Event while the delegate class is ReadCalendarMethod; only this
      // line links them.
      return new ReadCalendarMethod(contextProviderFactory);
    }
    @Override
    public String getName() {
      return "readCalendarEvent";
    }
  }
}
