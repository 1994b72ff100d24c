/*
 * Registers StorageMethods.SetStorageItemMethod with the bridge under the name "setStorageItem".
 * create wraps the caller's ContextRegistry in SetStorageItemMethod_xbridge_v3. Its
 * createStatefulMethod returns a new SetStorageItemMethod, a nested class of StorageMethods, built
 * without arguments. Each of the two steps asks PatchProxy first and uses the patch's result when
 * the proxy marks it supported.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.StorageMethods;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_setStorageItem_webcast_sdk {
    /**
     * Static redirect used only by create; it defaults to null and is never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static class SetStorageItemMethod_xbridge_v3 extends IStatefulToXBridge {
        
        /**
         * Own redirect for createStatefulMethod, independent of the outer field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public SetStorageItemMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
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
                59580);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod<?, ?>) proxyResult.result;
            }
            // The registry parameter reaches only PatchProxy, because SetStorageItemMethod takes
            // no arguments here.
            return new StorageMethods.SetStorageItemMethod();
        }

        @Override
        public String getName() {
            return "setStorageItem";
        }
    }

    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59581);
        // The cast throws ClassCastException if a patch returns anything but a BulletBridgeMethod.
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new SetStorageItemMethod_xbridge_v3(registry);
    }
}
