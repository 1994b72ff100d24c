/*
 * Registers SaveTemplateMethod with the bridge under the name "saveTemplate". The static create
 * returns a SaveTemplateMethod_xbridge_v3 built around the caller's ContextRegistry, which is also
 * passed to the superclass constructor. Its createStatefulMethod then builds a SaveTemplateMethod
 * from the registry argument on each call. Before either construction, PatchProxy may return a
 * patched result in its place.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.SaveTemplateMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_saveTemplate_webcast_sdk {
    /**
     * Null by default; create hands it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static class SaveTemplateMethod_xbridge_v3 extends IStatefulToXBridge {
        
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public SaveTemplateMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        /**
         * Each unpatched call returns a new SaveTemplateMethod, so no instance is shared across
         * calls from here.
         */
        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry registry) {
            // Hotfix hook: a patch may supply the result instead
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
                this,
                changeQuickRedirect,
                false,
                59566);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod<?, ?>) proxyResult.result;
            }
            return new SaveTemplateMethod(registry);
        }

        @Override
        public String getName() {
            return "saveTemplate";
        }
    }

    /**
     * The null receiver and true flag passed to PatchProxy match this static context, whereas the
     * instance method passes this and false.
     */
    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59567);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new SaveTemplateMethod_xbridge_v3(registry);
    }
}
