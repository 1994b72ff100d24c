/*
 * Registers SendSocketDataMethod with the bridge under the name "sendSocketData". The static
 * create wraps the caller's ContextRegistry in SendSocketMethod_xbridge_v3, passing it to the
 * superclass constructor. The wrapper's createStatefulMethod builds a SendSocketDataMethod from
 * the registry it is handed. PatchProxy is consulted first in both places and may replace either
 * result.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.SendSocketDataMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_sendSocketData_webcast_sdk {
    /**
     * Static redirect used by create. No code here assigns it, so it defaults to null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static class SendSocketMethod_xbridge_v3 extends IStatefulToXBridge {
        
        /**
         * Shadows the outer field, giving createStatefulMethod its own redirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public SendSocketMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry registry) {
            // Hotfix hook: a patch may supply the result instead
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
                this,
                changeQuickRedirect,
                false,
                59572);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod<?, ?>) proxyResult.result;
            }
            // Returns a new SendSocketDataMethod for each unpatched call, built from this method's
            // registry argument.
            return new SendSocketDataMethod(registry);
        }

        @Override
        public String getName() {
            return "sendSocketData";
        }
    }

    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59573);
        // A supported patch short-circuits create, so no wrapper is built.
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new SendSocketMethod_xbridge_v3(registry);
    }
}
