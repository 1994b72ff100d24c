/*
 * Adapts DialogOptionsMethod into a BulletBridgeMethod named "halfFullSwitch". Unlike the stateful
 * adapters, it extends IStatelessToXBridge and supplies its method through createStatelessMethod.
 * create builds it around a ContextRegistry, and PatchProxy is consulted first in both methods.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.DialogOptionsMethod;
import com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_halfFullSwitch_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59531);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new HalfFullSwitchMethod_xbridge_v3(contextProviderFactory);
    }

    /**
     * A stateless variant, so the override is createStatelessMethod and results are cast to
     * StatelessBridgeMethod.
     */
    static class HalfFullSwitchMethod_xbridge_v3 extends IStatelessToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public HalfFullSwitchMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry contextProviderFactory) {
            // A supported proxy result must be a StatelessBridgeMethod for the cast below to
            // succeed.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59530);
            if (proxyResult.isSupported) {
                return (StatelessBridgeMethod) proxyResult.result;
            }
            // The reported name differs from the wrapped class, and DialogOptionsMethod receives
            // the registry passed to this call.
            return new DialogOptionsMethod(contextProviderFactory);
        }

        @Override
        public String getName() {
            return "halfFullSwitch";
        }
    }
}
