/*
 * Supplies the bridge method named canIUse: create wraps the ContextRegistry in an adapter that
 * extends IStatefulToXBridge, and that adapter builds a CaptureHandler each time it is asked for
 * its stateful method.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.CaptureHandler;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_canIUse_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy reports support its result is returned; otherwise a new adapter is built on
     * each call.
     */
    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59489);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        }
        return new CanIUseMethod_xbridge_v3(contextProviderFactory);
    }

    static class CanIUseMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keeps the registry passed to the constructor; it is null only until the constructor body
         * runs.
         */
        private ContextRegistry contextProviderFactory = null;

        /**
         * Builds a new CaptureHandler from the registry passed to this call, which need not be the
         * one kept in the field, unless PatchProxy supplies the result.
         */
        @Override // com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59488);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            }
            return new CaptureHandler(contextProviderFactory);
        }

        /**
         * Fixed name this adapter reports, the same for every instance.
         */
        @Override
        public String getName() {
            return "canIUse";
        }

        public CanIUseMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }
    }
}
