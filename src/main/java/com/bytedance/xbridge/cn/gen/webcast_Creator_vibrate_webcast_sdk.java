/*
 * Builds the bridge method named "vibrate". create wraps a ContextRegistry in an
 * IStatefulToXBridge adapter, and the adapter's createStatefulMethod returns a new
 * VibratePhoneBridgeMethod. Both factory steps first call PatchProxy with their class's
 * changeQuickRedirect field. Whenever the proxy result reports isSupported, they cast and return
 * it instead of the normal object.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.VibratePhoneBridgeMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_vibrate_webcast_sdk {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(
      ContextRegistry contextRegistry) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, null, changeQuickRedirect, true, 59599);
    if (result.isSupported) {
      return (BulletBridgeMethod) result.result;
    }
    return new VibratePhoneMethod_xbridge_v3(contextRegistry);
  }

  static class VibratePhoneMethod_xbridge_v3 extends IStatefulToXBridge {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private ContextRegistry contextProviderFactory=null;

    public VibratePhoneMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory=contextProviderFactory;
    }

    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextRegistry) {
      // A supported result must be a StatefulBridgeMethod, or the cast throws ClassCastException.
      // Otherwise each call builds a new VibratePhoneBridgeMethod that gets no registry.
      PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, this, changeQuickRedirect, false, 59598);
      if (result.isSupported) {
        return (StatefulBridgeMethod<?, ?>) result.result;
      }
      return new VibratePhoneBridgeMethod();
    }

    @Override
    public String getName() {
      return "vibrate";
    }
  }
}
