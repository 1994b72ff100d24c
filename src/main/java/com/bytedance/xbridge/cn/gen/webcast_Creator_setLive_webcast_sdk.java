/*
 * Registers ShowPopupMethod with the bridge under the name "setLive". SetLiveMethod_xbridge_v3
 * extends IStatelessToXBridge, so it overrides createStatelessMethod, which builds a
 * ShowPopupMethod from the registry it is given. The static create wraps the caller's
 * ContextRegistry in that class. Both methods let a supported PatchProxy result stand in for
 * normal construction.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ShowPopupMethod;
import com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_setLive_webcast_sdk {
    /**
     * Read only by create. It is never assigned here, so it is null unless set elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static class SetLiveMethod_xbridge_v3 extends IStatelessToXBridge {
        
        /**
         * Separate redirect for the instance method, shadowing the outer one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public SetLiveMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry registry) {
            // Hotfix hook: a patch may supply the result instead
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
                this,
                changeQuickRedirect,
                false,
                59576);
            // A patch result is cast to StatelessBridgeMethod, and any other type throws
            // ClassCastException.
            if (proxyResult.isSupported) {
                return (StatelessBridgeMethod<?, ?>) proxyResult.result;
            }
            return new ShowPopupMethod(registry);
        }

        @Override
        public String getName() {
            // Callers use the string "setLive"; the class built is ShowPopupMethod.
            return "setLive";
        }
    }

    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59577);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new SetLiveMethod_xbridge_v3(registry);
    }
}
