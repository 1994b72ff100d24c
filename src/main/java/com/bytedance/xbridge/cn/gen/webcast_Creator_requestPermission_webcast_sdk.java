/*
 * Supplies the "requestPermission" bridge method. The static create returns a
 * RequestPermissionMethod_xbridge_v3 adapter over the registry, and because that adapter extends
 * IStatefulToXBridge it overrides createStatefulMethod, which returns a RequestPermissionMethod
 * constructed from the registry argument. PatchProxy.proxy is called before each default
 * construction, and any result flagged isSupported is returned in its place.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.permission.RequestPermissionMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_requestPermission_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59561);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new RequestPermissionMethod_xbridge_v3(contextProviderFactory);
  }





  static class RequestPermissionMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    /**
     * Shadows the outer class's changeQuickRedirect inside the adapter, so the two methods read
     * different static fields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public RequestPermissionMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59560);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // Passes the parameter, not the stored field; the two hold the same registry only when the
      // caller passes the same one again.
      return new RequestPermissionMethod(contextProviderFactory);
    }
    @Override
    public String getName() {
      return "requestPermission";
    }
  }
}
