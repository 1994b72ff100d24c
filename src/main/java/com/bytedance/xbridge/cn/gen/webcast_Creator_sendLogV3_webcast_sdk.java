/*
 * Registers ReportEventMethod with the bridge under the name "sendLogV3". SendLogMethod_xbridge_v3
 * extends IStatelessToXBridge, so it overrides createStatelessMethod, which returns a new
 * ReportEventMethod built with no arguments. The static create wraps the caller's ContextRegistry
 * in that class. Both methods yield to a patched result from PatchProxy when one is supported.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ReportEventMethod;
import com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_sendLogV3_webcast_sdk {
    /**
     * Redirect read only by create; it is left null here unless set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static class SendLogMethod_xbridge_v3 extends IStatelessToXBridge {
        
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public SendLogMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        /**
         * Receives a registry, but the unpatched path builds ReportEventMethod without passing it
         * on.
         */
        @Override
        public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry registry) {
            // Hotfix hook: a patch may supply the result instead
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
                this,
                changeQuickRedirect,
                false,
                59570);
            if (proxyResult.isSupported) {
                return (StatelessBridgeMethod<?, ?>) proxyResult.result;
            }
            return new ReportEventMethod();
        }

        @Override
        public String getName() {
            // Callers reach this handler by the string "sendLogV3", not by the class name
            // ReportEventMethod.
            return "sendLogV3";
        }
    }

    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59571);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new SendLogMethod_xbridge_v3(registry);
    }
}
