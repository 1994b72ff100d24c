/*
 * Registers "removeStorageItem" as a bridge method. create returns a
 * RemoveStorageItemMethod_xbridge_v3 adapter extending IStatefulToXBridge, whose
 * createStatefulMethod instantiates RemoveStorageItemMethod, a nested class of StorageMethods.
 * PatchProxy.proxy is queried before each default object, and its result is returned when
 * isSupported holds.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.StorageMethods;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_removeStorageItem_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59555);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    // The registry given here reaches both super and the adapter's field.
    return new RemoveStorageItemMethod_xbridge_v3(contextProviderFactory);
  }





  static class RemoveStorageItemMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public RemoveStorageItemMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      // The flag is false and the receiver is this, as suits the instance method; create uses null
      // and true.
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59554);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // Only StorageMethods is imported, so the nested type is named through it; no registry is
      // passed.
      return new StorageMethods.RemoveStorageItemMethod();
    }
    @Override
    public String getName() {
      return "removeStorageItem";
    }
  }
}
