/*
 * Registers ScanCodeMethod with the bridge under the name "scanCode". create wraps the caller's
 * ContextRegistry in ScanCodeMethod_xbridge_v3, and the wrapper's createStatefulMethod yields a
 * ScanCodeMethod built with no arguments. Each factory step is guarded by PatchProxy, which may
 * supply a replacement object. Only an unsupported proxy result leads to the normal construction.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ScanCodeMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_scanCode_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    static class ScanCodeMethod_xbridge_v3 extends IStatefulToXBridge {
        
        /**
         * Distinct from the outer changeQuickRedirect; this one governs createStatefulMethod only.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public ScanCodeMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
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
                59568);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod<?, ?>) proxyResult.result;
            }
            // The registry parameter is not passed on here, because ScanCodeMethod is created with
            // its no-argument constructor.
            return new ScanCodeMethod();
        }

        @Override
        public String getName() {
            return "scanCode";
        }
    }

    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59569);
        // When a patch handles the call, its result is returned as is, cast to BulletBridgeMethod,
        // and no wrapper is built.
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new ScanCodeMethod_xbridge_v3(registry);
    }
}
