/*
 * Builds the bridge method named "startSpeechRecognition". create wraps a ContextRegistry in an
 * IStatefulToXBridge adapter, and the adapter's createStatefulMethod returns a
 * StartSpeechRecognitionMethod built with a registry. Both steps first call PatchProxy with their
 * class's changeQuickRedirect. A result that reports isSupported is cast and returned in place of
 * the new object.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.asr.StartSpeechRecognitionMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_startSpeechRecognition_webcast_sdk {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(
      ContextRegistry contextRegistry) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, null, changeQuickRedirect, true, 59591);
    if (result.isSupported) {
      return (BulletBridgeMethod) result.result;
    }
    return new StartSpeechRecognitionMethod_xbridge_v3(contextRegistry);
  }

  static class StartSpeechRecognitionMethod_xbridge_v3 extends IStatefulToXBridge {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private ContextRegistry contextProviderFactory=null;

    public StartSpeechRecognitionMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory=contextProviderFactory;
    }

    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextRegistry) {
      // A supported result must be a StatefulBridgeMethod, or the cast below throws
      // ClassCastException.
      PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, this, changeQuickRedirect, false, 59590);
      if (result.isSupported) {
        return (StatefulBridgeMethod<?, ?>) result.result;
      }
      // Unlike the other adapters here, the method receives a registry: the one passed to this
      // call, not the one stored by the constructor. The two may differ.
      return new StartSpeechRecognitionMethod(contextRegistry);
    }

    @Override
    public String getName() {
      return "startSpeechRecognition";
    }
  }
}
