/*
 * Exposes "openPermissionSettings" as a bridge method: create returns an IStatefulToXBridge
 * adapter holding the registry, and the adapter's createStatefulMethod produces an
 * OpenPermissionSettingsMethod when called. Each of the two methods checks PatchProxy.proxy first
 * and returns its result whenever isSupported is true, so the default construction runs only when
 * that check declines.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.permission.OpenPermissionSettingsMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_openPermissionSettings_webcast {
  /**
   * Separate from the nested class's own changeQuickRedirect, which shadows this field inside the
   * adapter.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59541);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new OpenPermissionSettingsMethod_xbridge_v3(contextProviderFactory);
  }





  static class OpenPermissionSettingsMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public OpenPermissionSettingsMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      // Here the receiver is this and the flag is false, matching an instance method, whereas
      // create passes null and true.
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59540);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // Built with no arguments; the registry is not handed to it.
      return new OpenPermissionSettingsMethod();
    }
    @Override
    public String getName() {
      return "openPermissionSettings";
    }
  }
}
