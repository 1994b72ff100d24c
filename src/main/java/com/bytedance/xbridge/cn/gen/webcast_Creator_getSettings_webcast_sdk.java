/*
 * Adapts GetSettingsMethod into a BulletBridgeMethod named "getSettings". create builds the
 * adapter around a ContextRegistry, and the adapter's createStatefulMethod returns the stateful
 * method it forwards to. Each path gives PatchProxy the first chance to supply the result.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.GetSettingsMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getSettings_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59525);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        // Built around the registry passed in, one adapter per create call.
        return new GetSettingsMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetSettingsMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public GetSettingsMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // The receiver here is this with the flag false, unlike the static create above.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59524);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            return new GetSettingsMethod();
        }

        @Override
        public String getName() {
            // Only this string identifies the adapter by name; the wrapped class is not consulted
            // for it.
            return "getSettings";
        }
    }
}
