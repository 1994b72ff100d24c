/*
 * Builds the bridge method named "toast", the one stateless adapter among these creators. create
 * wraps a ContextRegistry in an IStatelessToXBridge adapter, and its createStatelessMethod returns
 * a new ToastMethod. Both steps first call PatchProxy with their class's changeQuickRedirect. A
 * result that reports isSupported is cast and returned instead.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ToastMethod;
import com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_toast_webcast_sdk {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(
      ContextRegistry contextRegistry) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, null, changeQuickRedirect, true, 59595);
    if (result.isSupported) {
      return (BulletBridgeMethod) result.result;
    }
    return new ToastMethod_xbridge_v3(contextRegistry);
  }

  static class ToastMethod_xbridge_v3 extends IStatelessToXBridge {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private ContextRegistry contextProviderFactory=null;

    public ToastMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory=contextProviderFactory;
    }

    @Override
    public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry contextRegistry) {
      // This runs the same proxy check as create, but with this as the receiver and false. A
      // supported result must be a StatelessBridgeMethod, or the cast below throws
      // ClassCastException.
      PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, this, changeQuickRedirect, false, 59594);
      if (result.isSupported) {
        return (StatelessBridgeMethod<?, ?>) result.result;
      }
      return new ToastMethod();
    }

    @Override
    public String getName() {
      return "toast";
    }
  }
}
